/*
 * Lists order states as single text rows using the same item layout as MyOrderAdapter, writing
 * each orderStateList's getOrderStateShow text into the month TextView. getView inflates the row
 * and caches its TextView in a ViewHolder tag only when convertView is null, otherwise it reuses
 * that tag.
 */
package com.TalraVik.lyg.zhgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.bean.orderStateList;

import java.util.ArrayList;
import java.util.List;

public class MyOrderStateAdapter extends BaseAdapter {

	private List<orderStateList> list;
	private MyOrderStateAdapter.ViewHolder holder;
	private Context context;

	public MyOrderStateAdapter(Context context, List<orderStateList> list) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<orderStateList> getList() {
		return list;
	}

	/**
	 * Swaps the backing list by reference without notifying, so the caller must call
	 * notifyDataSetChanged for the rows to change.
	 */
	public void setList(ArrayList<orderStateList> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new MyOrderStateAdapter.ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_city_card_pass_transaction_screen_item, null, false);
			holder.month = convertView.findViewById(R.id.month);
			convertView.setTag(holder);
		} else {
			holder = (MyOrderStateAdapter.ViewHolder) convertView.getTag();
		}
		orderStateList orderTypeList = list.get(position);
		// The text is set on every bind so a reused row drops the previous state's label.
		holder.month.setText(orderTypeList.getOrderStateShow());
		return convertView;
	}

	class ViewHolder {
		public TextView month;
	}

}
