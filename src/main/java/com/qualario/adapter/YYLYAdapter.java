/*
 * Binds application-area types to rows that show the type name, an icon and a short description.
 * The icon and description are looked up by matching each item's type key against a fixed table
 * kept in this class. Recycled rows are reused through a ViewHolder kept in the row's tag.
 */
package com.qualario.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.AppAreaTypeList;
import com.qualario.common.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class YYLYAdapter extends BaseAdapter {
	public YYLYAdapter(Context context, List<AppAreaTypeList> list) {
		this.list = list;
		this.context = context;
	}

	private List<AppAreaTypeList> list;
    private ImageFetcher mFetcher;
	private Context context;
	private ViewHolder holder;
		
	/**
	 * imageUrls, typeKey and content are index-aligned with nine entries each: index i gives the
	 * icon and the description for key typeKey[i].
	 */
	private int[] imageUrls = { R.drawable.yyly_icon01,
			R.drawable.yyly_icon02, R.drawable.yyly_icon03, R.drawable.yyly_icon04,
			R.drawable.yyly_icon05, R.drawable.yyly_icon06, R.drawable.yyly_icon07,
			R.drawable.yyly_icon08, R.drawable.yyly_icon09,};
	
	private String[] typeKey = { "ggjt","gysy",
			"qcjy","scgw", "cyms",
			"whsh", "ylbj","qcyh",
			 "xxly"};
	
	private String[] content = { "公交车、长途客运车、出租车、飞机票","缴纳水费、电费、燃气费",
			"中国石化加油站、中国石油加油站","支持各大商场、超市刷卡",
			"中餐、西餐、甜点、各种美食","书店、美发、干洗各种生活所需",
			"药店、医院刷卡方便快捷", "汽车美容店刷卡享折扣",
			"电影、KTV、旅游"
			};

	class ViewHolder {
		public TextView title;// 标题
		public TextView time;// 描述
		public ImageView logo;// logo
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

	public List<AppAreaTypeList> getList() {
		return list;
	}

	/**
	 * Replaces the list reference without notifying the view; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<AppAreaTypeList> list) {
		this.list = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Shared holder field, overwritten on every call with the views of the row being bound.
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_yyly_item, null, false);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView time = (TextView) convertView.findViewById(R.id.content);
			ImageView logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.title = title;
			holder.time = time;
			holder.logo = logo;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AppAreaTypeList item = list.get(position);
		holder.title.setText(item.getApplicationType());
		mFetcher=new ImageFetcher();
		// An unmatched key keeps the first icon and shows an empty description text.
		int logofile = imageUrls[0];
		holder.time.setText("");
		// Compares the item's key, which must be non-null, against all nine keys; for "whsh" index
		// 5 matches, giving yyly_icon06 and content[5].
		for (int i = 0; i < typeKey.length; i++) {
			if(item.getApplicationTypeKey().equals(typeKey[i])){
				logofile = imageUrls[i];
				holder.time.setText(content[i]);
			}
		}
		
		// The icon is set as the view's background rather than as its image source.
		holder.logo.setBackgroundResource(logofile);
		return convertView;
	}
}
