/*
 * Shows account transactions in a list view: each row joins the transaction type and the pay name
 * with a space, then shows the time, the real amount and the checked status, using a ViewHolder
 * for recycled rows.
 */
package com.qualario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.AccountTransDetail;

import java.util.List;

/**
 * Lists the account's transactions: what and when, the amount and its state. A null list shows no
 * rows.
 */
public class MyChongZhiAdapter extends BaseAdapter {
	private List<AccountTransDetail> list;
	private Context context;

	public MyChongZhiAdapter(List<AccountTransDetail> list, Context context) {
		this.list = list;
		this.context = context;
	}

	class ViewHolder {
		TextView payName;
		TextView addTime;
		TextView amount;
		TextView status;
	}

	@Override
	public int getCount() {
		// Only this method checks for null; with a null list the view asks for no rows, so getItem
		// and getView are never reached.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_account_detail, parent, false);
			holder = new ViewHolder();
			holder.payName = (TextView) convertView.findViewById(R.id.pay_name);
			holder.addTime = (TextView) convertView.findViewById(R.id.add_time);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountTransDetail item = list.get(position);
		// String joining prints a null part as the word null, so a null type with the pay name X
		// shows as "null X".
		holder.payName.setText(item.getTranType() + " " + item.getPayName());
		holder.addTime.setText(item.getAddTime());
		// Shown as given, with no unit added and no formatting.
		holder.amount.setText(item.getAmountReal());
		holder.status.setText(item.getCheckedStatus());
		return convertView;
	}
}
