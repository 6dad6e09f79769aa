/*
 * Backs a list of service-point types, showing each type's name; the choice is kept only as a
 * position, so after the list changes it marks whatever entry sits there.
 */
package com.qualario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.ServiceNetWorkTypeList;

import java.util.List;

/**
 * Lists the service-point types to choose from; the chosen one (setSelectItem) is marked.
 */
public class AddressChooseAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceNetWorkTypeList> list;
	/**
	 * -1 matches no position, so nothing is marked until setSelectItem is called.
	 */
	private int selectItem = -1;

	public AddressChooseAdapter(Context context, List<ServiceNetWorkTypeList> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only stores the position; the mark moves once the rows are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_address_choose_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.choose_name);
		name.setText(list.get(position).getNetWorkName());
		// Runs on every bind, so a recycled row that was marked before is cleared unless it is the
		// chosen one.
		name.setSelected(position == selectItem);
		return convertView;
	}
}
