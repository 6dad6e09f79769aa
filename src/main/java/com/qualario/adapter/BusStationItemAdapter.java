/*
 * Binds QueryStation entries to rows that show the route name, the destination, the first/last
 * shift info and an empty fare field, reusing recycled rows through a ViewHolder stored in each
 * row's tag.
 */
package com.qualario.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.QueryStation;

import java.util.ArrayList;
import java.util.List;

public class BusStationItemAdapter extends BaseAdapter {

	public BusStationItemAdapter(Context context, List<QueryStation> listString) {
		this.list = listString;
		this.context = context;
	}

	private List<QueryStation> list;
	private Context context;
	/**
	 * One holder field is shared by all calls, and getView overwrites it every time, so it holds
	 * only the most recently bound row's views.
	 */
	private ViewHolder holder;

	class ViewHolder {
		public TextView title;// 标题
		public TextView money;// 费用
		public TextView time;// 时间
		public TextView kw;// 开往站点
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<QueryStation> getList() {
		return list;
	}

	/**
	 * Replaces the list reference without notifying the view; the caller must call
	 * notifyDataSetChanged for the rows to update.
	 */
	public void setList(ArrayList<QueryStation> list) {
		this.list = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// Inflation and view lookups happen only for new rows; a recycled row gets its holder back
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_position_item, null, false);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView kw = (TextView) convertView.findViewById(R.id.kw);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView money = (TextView) convertView.findViewById(R.id.money);
			holder.title = title;
			holder.kw = kw;
			holder.time = time;
			holder.money = money;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QueryStation item = list.get(position);
		holder.title.setText(item.getRouteName());
		String endStaInfo = item.getEndStaInfo();
		// Keeps the text after the last '>', so endStaInfo must be non-null: "A>B>C" gives "C",
		// and text with no '>' gives lastIndexOf -1, which keeps the whole string.
		String endName = endStaInfo.substring(endStaInfo.lastIndexOf(">")+1, endStaInfo.length());
		holder.kw.setText("开往："+endName);
		holder.time.setText(item.getFirtLastShiftInfo());
		// The fare text is cleared on every bind so a recycled row never keeps earlier text.
		holder.money.setText("");
		return convertView;
	}
}
