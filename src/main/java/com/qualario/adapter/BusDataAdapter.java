/*
 * Feeds ride records to a list view, recycling rows through a ViewHolder and filling the line
 * name, trade time and amount from the record at each position.
 */
package com.qualario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.QrPosTradeDetailInfo;

import java.util.List;

/**
 * Lists ride records: the line, the time and the amount paid.
 */
public class BusDataAdapter extends BaseAdapter {
	/**
	 * Must be non-null: getCount reads its size with no check.
	 */
	private List<QrPosTradeDetailInfo> list;
	private Context context;

	public BusDataAdapter(List<QrPosTradeDetailInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	class ViewHolder {
		public TextView line;
		public TextView time;
		public TextView amount;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is given for recycling; the holder stored in its tag
		// spares the three lookups on later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.by_busdata_item, parent, false);
			holder.line = (TextView) convertView.findViewById(R.id.line_name);
			holder.time = (TextView) convertView.findViewById(R.id.trade_time);
			holder.amount = (TextView) convertView.findViewById(R.id.trade_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QrPosTradeDetailInfo item = list.get(position);
		holder.line.setText(item.getLineName());
		holder.time.setText(item.getTradeTime());
		// The amount is shown as returned, with the yuan sign appended and no rounding or
		// formatting, so a value of 2 shows as 2元.
		holder.amount.setText(item.getTradeAmount() + "元");
		return convertView;
	}
}
