/*
 * Draws a bus route as a column of stations, marking the first and last stations with their own
 * images and names, and overlays real-time counts of buses at or approaching each station from
 * querylist. Rows are matched to real-time entries by station ID. Each getView inflates a fresh
 * row, so no view settings carry over between rows.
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
import com.qualario.bean.entity.RStaRealTInfoList;
import com.qualario.bean.entity.StationList;

import java.util.List;

public class MyAdapter extends BaseAdapter {

	private ViewHolder holder;

	private Context mContext;
	private List<StationList> mList;
	/**
	 * Real-time entries; any number of them may match one station, and each match is applied in
	 * turn.
	 */
	private List<RStaRealTInfoList> querylist;
	private int selectItem = -1;

	/**
	 * Rewritten on every getView with the current row's station name and used only within that
	 * call.
	 */
	private String name;

	public static class ViewHolder {
		ImageView imageView;

		TextView textView;

		TextView textView1;// 终点

		TextView textView2;// 起点

		ImageView busImage;

		TextView bugNum;

		ImageView busImage1;

		TextView bugNum1;

	}

	public MyAdapter(Context context, List<StationList> list,
			List<RStaRealTInfoList> querylist) {
		mContext = context;
		this.mList = list;
		this.querylist = querylist;
	}

	@Override
	public int getCount() {
		// The row count comes from mList alone; the length of querylist does not affect it.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row starts from the layout's default visibility and
		// texts.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.match_league_round_item, parent, false);
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.imageView);
		final TextView textView = (TextView) view.findViewById(R.id.textView);
		final TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		final TextView textView2 = (TextView) view.findViewById(R.id.textView2);

		final ImageView busImage = (ImageView) view
				.findViewById(R.id.busImage);
		ImageView busImage1 = (ImageView) view.findViewById(R.id.busImage1);

		TextView bugNum1 = (TextView) view.findViewById(R.id.bugNum1);
		TextView bugNum = (TextView) view.findViewById(R.id.bugNum);
		// The first row gets the start image, with its name shown in textView2 and the in-row name
		// hidden.
		if (position == 0) {
			imageView.setBackgroundResource(R.drawable.zsgj_ks);
			textView.setVisibility(View.GONE);
			textView2.setText(mList.get(0).getStationName());
			textView2.setVisibility(View.VISIBLE);
			busImage.setVisibility(View.INVISIBLE);
		}
		// The last row gets the end image and its name in textView1, with all bus markers hidden;
		// in a one-station list both blocks run, and this one sets the final image.
		if (position == mList.size() - 1) {
			imageView.setBackgroundResource(R.drawable.zsgj_js);
			busImage.setVisibility(View.INVISIBLE);
			busImage1.setVisibility(View.INVISIBLE);
			bugNum1.setVisibility(View.INVISIBLE);
			bugNum.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.GONE);
			textView1.setText(mList.get(mList.size() - 1).getStationName());
			textView1.setVisibility(View.VISIBLE);
		}
		name = mList.get(position).getStationName();
		// Full-width parentheses are swapped for vertical-form brackets, so "站（东）" becomes "站︵东︶".
		if (name.contains("（")) {
			final String replaced = name.replaceAll("（", "︵");
			final String replaced1 = replaced.replaceAll("）", "︶");
			textView.setText(replaced1);
		} else {
			textView.setText(name);

		}

		// This loop runs after the first- and last-row blocks, so a matching entry can make
		// busImage or busImage1 visible again on those rows. A count of 1 shows only the icon, and
		// a count of 3 shows the icon and "3辆".
		for (int i = 0; i < querylist.size(); i++) {
			System.out.println("StationID----"+querylist.get(i).toString());
			if (mList.get(position).getStationID()
					.equals(querylist.get(i).getStationID())) {
				if (querylist.get(i).getExpArriveBusStaNum() > 0) {
					busImage1.setVisibility(View.VISIBLE);
					if (querylist.get(i).getExpArriveBusStaNum() > 1) {
						bugNum1.setText(querylist.get(i).getExpArriveBusStaNum()
								+ "辆");
					}
				}
				if (querylist.get(i).getStopBusStaNum() > 0) {
					busImage.setVisibility(View.VISIBLE);
					if (querylist.get(i).getStopBusStaNum() > 1) {
						bugNum.setText(querylist.get(i).getStopBusStaNum()
								+ "辆");
					}
				}
			}
		}
		return view;

	}
}
