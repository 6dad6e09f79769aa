/*
 * Binds a caller-supplied list of MyAccountItemAplication entries to rows with an image, a name
 * and a description text, reusing recycled rows through a ViewHolder kept in the row's tag.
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
import com.qualario.bean.entity.MyAccountItemAplication;

import java.util.List;

/**
 * ClassName: MyAccountAdapterApplicat 
 *应用
 */

public class MyAccountAdapterApplicat extends BaseAdapter{

	private Context mContext;
	private List<MyAccountItemAplication> list;

	/**
	 * Keeps the caller's list reference, so the caller's later changes to that list appear once it
	 * calls notifyDataSetChanged.
	 */
	public MyAccountAdapterApplicat(final Context mContext,List<MyAccountItemAplication> list) {
		this.mContext = mContext;
		this.list = list;
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyAccountItemAplication getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so ids do not identify items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A new row is inflated and its three views are cached in the tag; a recycled row reads
		// them back from the tag.
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myaccount_layout_application, null);
			ImageView jbImage = (ImageView)convertView.findViewById(R.id.jbImage);
			TextView nameTextView = (TextView)convertView.findViewById(R.id.scgw);
			TextView scgwText = (TextView)convertView.findViewById(R.id.scgwText);
			mViewHolder.jbImage = jbImage;
			mViewHolder.nameTextView = nameTextView;
			mViewHolder.scgwText = scgwText;
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		MyAccountItemAplication mItem = getItem(position);
		// A null entry is skipped, and a recycled row then keeps the previous item's image and
		// texts.
		if(mItem != null){
			mViewHolder.jbImage.setImageResource(mItem.getImageResourceID());
			mViewHolder.nameTextView.setText(mItem.getName());
			mViewHolder.scgwText.setText(mItem.getText());
			
		}
		return convertView;
	}

	public class ViewHolder{
		ImageView jbImage;
		TextView nameTextView;
		TextView scgwText;
	}

}
