/*
 * Backs a list view of service points, keeping a ViewHolder in each row's tag and filling the name
 * and address from the entry at the row's position.
 */
package com.qualario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.QRServiceNetwork;

import java.util.List;

/**
 * Lists service points: the point's name and its address.
 */
public class AddressAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, and must be non-null because getCount reads its size with no
	 * check; the owner's edits show after notifyDataSetChanged.
	 */
	private List<QRServiceNetwork> list;

	public AddressAdapter(Context context, List<QRServiceNetwork> list) {
		this.context = context;
		this.list = list;
	}

	class ViewHolder {
		TextView name;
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
		// A recycled row already carries its holder in the tag, so the two lookups run only once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false applies the item layout's parameters but leaves adding the
			// row to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_address_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QRServiceNetwork item = list.get(position);
		holder.name.setText(item.getNetwordName());
		holder.address.setText(item.getAddress());
		return convertView;
	}
}
