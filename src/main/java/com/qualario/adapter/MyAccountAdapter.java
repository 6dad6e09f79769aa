/*
 * Supplies a fixed menu of four entries, each a label with a drawable, and binds each one to an
 * icon view and a name view, reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package com.qualario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.MyAccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: MyAccountAdapter 
 */

public class MyAccountAdapter extends BaseAdapter{

	private Context mContext;
	private List<MyAccountItem> list;

	/**
	 * The four entries are created here in display order, and because the list is private with no
	 * setter, they never change afterwards.
	 */
	public MyAccountAdapter(final Context mContext) {
		this.mContext = mContext;
		list = new ArrayList<>();
		list.add(new MyAccountItem("扫码乘车", R.drawable.sy_smcc));
		list.add(new MyAccountItem("掌上公交", R.drawable.sy_zsgg));
		list.add(new MyAccountItem("客运管家", R.drawable.new_sy_bsgj));
		list.add(new MyAccountItem("市民卡应用", R.drawable.new_pic_smkyy));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyAccountItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Rows are inflated and looked up only when no recycled view is passed in; otherwise the
		// holder saved in the tag is reused.
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myaccount_layout, null);
			ImageView iconImageView = (ImageView)convertView.findViewById(R.id.item_myaccount_imageview);
			TextView nameTextView = (TextView)convertView.findViewById(R.id.item_myaccount_textview);
			mViewHolder.iconImageView = iconImageView;
			mViewHolder.nameTextView = nameTextView;
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		MyAccountItem mItem = getItem(position);
		// Every stored item is built non-null in the constructor, so both views are set on every
		// bind.
		if(mItem != null){
			mViewHolder.iconImageView.setImageResource(mItem.getImageResourceID());
			mViewHolder.nameTextView.setText(mItem.getName());
		}
		return convertView;
	}

	public class ViewHolder{
		ImageView iconImageView;
		TextView nameTextView;
	}

}
