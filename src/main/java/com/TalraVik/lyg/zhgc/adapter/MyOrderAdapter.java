/*
 * Lists order type choices as single text rows, writing each orderTypeList's getBizCodeShow value
 * into the month TextView of the transaction-screen item layout. Rows are recycled through a
 * ViewHolder stored as the view tag, and the list is held by reference, so setList takes effect
 * only after the adapter is told to redraw.
 */
package com.TalraVik.lyg.zhgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.bean.orderTypeList;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private List<orderTypeList> list;
	private ViewHolder holder;
	private Context context;

	public MyOrderAdapter(Context context, List<orderTypeList> list) {
		this.context=context;
		this.list = list;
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
		// Row ids are plain positions.
		return position;
	}

	public List<orderTypeList> getList() {
		return list;
	}

	public void setList(ArrayList<orderTypeList> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder=null;
		// A new row is inflated and its TextView cached only when no recycled view is offered.
		if (convertView==null){
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.layout_city_card_pass_transaction_screen_item,null,false);
			holder.month= convertView.findViewById(R.id.month);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}
		orderTypeList orderTypeList=list.get(position);
		// The text is set on every bind so a reused row drops the previous item's label.
		holder.month.setText(orderTypeList.getBizCodeShow());
		return  convertView;
	}

	class ViewHolder {
		public TextView month;
	}

}
