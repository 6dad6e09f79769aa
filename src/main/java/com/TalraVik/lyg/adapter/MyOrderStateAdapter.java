/*
 * Feeds a ListView with order-state entries, each row a single text holding the entry's state
 * label; it inflates the same item layout as the order-type list and reuses rows through a holder
 * kept in the view's tag.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.orderStateList;

import java.util.ArrayList;
import java.util.List;

public class MyOrderStateAdapter extends BaseAdapter {

	private Context context;
	private List<orderStateList> list;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound.
	 */
	private ViewHolder holder;

	public MyOrderStateAdapter(Context context, List<orderStateList> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public List<orderStateList> getList() {
		return list;
	}

	/**
	 * Swaps the backing reference; getCount and getView read the new list from then on.
	 */
	public void setList(ArrayList<orderStateList> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow position rather than item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.layout_city_card_pass_transaction_screen_item,
							null, false);
			holder.month = (TextView) convertView.findViewById(R.id.month);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		orderStateList order = list.get(position);
		holder.month.setText(order.getOrderStateShow());

		return convertView;
	}

	class ViewHolder {
		public TextView month;
	}
}
