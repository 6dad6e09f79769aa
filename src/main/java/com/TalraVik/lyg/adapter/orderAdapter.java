/*
 * Supplies a list widget with one row per OrderList, inflating order_list_item and filling its
 * text fields from the order's getters. Rows are recycled: getView inflates the row and caches its
 * views in a ViewHolder stored as the row's tag only when no convertView is passed, otherwise it
 * reads that tag back. The list is held by reference, so a list replaced through setList or
 * changed elsewhere shows up only after notifyDataSetChanged is called.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.OrderList;

import java.util.ArrayList;
import java.util.List;

public class orderAdapter extends BaseAdapter {

	private List<OrderList> list;
	/**
	 * Scratch reference reused by each getView call; getView resets it first, so it carries
	 * nothing from one row to the next.
	 */
	private ViewHolder holder;
	private Context context;

	public orderAdapter(Context context, List<OrderList> list) {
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
		// The position doubles as the row id, so ids shift when items are inserted or removed.
		return position;
	}

	public List<OrderList> getList() {
		return list;
	}

	public void setList(ArrayList<OrderList> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null root means no parent applies the item root's layout_*
			// attributes at inflation time.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, null, false);

			holder.order_No = convertView.findViewById(R.id.order_No);
			holder.order_type = convertView.findViewById(R.id.order_type);
			holder.order_title = convertView.findViewById(R.id.order_title);
			holder.order_content = convertView.findViewById(R.id.order_content);
			holder.amount = convertView.findViewById(R.id.amount);
			holder.sj_amount = convertView.findViewById(R.id.sj_amount);
			holder.order_time = convertView.findViewById(R.id.order_time);
			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text field is set on each bind, since a recycled row still shows the previous
		// order's values.
		OrderList orderList = list.get(position);
		holder.order_No.setText("订单号：" + orderList.getOrderNo());
		holder.order_content.setText("市民卡：" + orderList.getBizDest());
		holder.amount.setText("￥" + orderList.getPayAmount());
		holder.order_title.setText(orderList.getBizCodeShow());
		holder.order_type.setText(orderList.getOrderStateShow());
		holder.order_time.setText(orderList.getCreateTime());
		holder.sj_amount.setText("￥" + orderList.getRechargeAmount());
		// setFlags replaces the paint's whole flag set with only the strike-through flag rather
		// than adding it to existing flags.
		holder.sj_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
		return convertView;
	}

	class ViewHolder {
		public TextView order_No;
		public TextView order_type;
		public TextView order_title;
		public ImageView order_logo;
		public TextView order_content;
		public TextView amount;
		public TextView sj_amount;
		public TextView order_time;
	}

}
