/*
 * Binds each merchant of an area to a list row, showing its title, discount and detail address,
 * with a ViewHolder kept in each row's tag so recycled rows skip the view lookups.
 */
package com.qualario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.QrAppAreaList;

import java.util.List;

/**
 * Lists the merchants of one application area: name, discount and address.
 */
public class YYLYDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, because getCount and getView read it with no check; it is held by
	 * reference, so the owner's edits show after notifyDataSetChanged.
	 */
	private List<QrAppAreaList> list;

	public YYLYDetailAdapter(Context context, List<QrAppAreaList> list) {
		this.context = context;
		this.list = list;
	}

	class ViewHolder {
		TextView title;
		TextView discount;
		TextView address;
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
		if (convertView == null) {
			holder = new ViewHolder();
			// attachToRoot false applies the item layout's parameters and leaves adding the row to
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_yyly_detail_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.discount = (TextView) convertView.findViewById(R.id.discount);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position stays below getCount, so get is in range as long as the list does not change
		// between counting and binding.
		QrAppAreaList item = list.get(position);
		holder.title.setText(item.getTitle());
		holder.discount.setText(item.getDiscount());
		holder.address.setText(item.getDetailAddress());
		return convertView;
	}
}
