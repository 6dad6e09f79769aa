/*
 * Backs a list of payment ways: each row shows the way's name, loads its icon from a URL through
 * one ImageFetcher that all rows share, and shows a check mark only on the row whose position
 * equals selectItem.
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
import com.qualario.bean.entity.PayWayView;
import com.qualario.common.ImageFetcher;

import java.util.List;

/**
 * Lists the ways to pay or withdraw: each way's icon and name, with a mark on the chosen one.
 */
public class ChooseREchargeWayAdapter extends BaseAdapter {
	private List<PayWayView> list;
	private Context context;
	/**
	 * One fetcher per adapter, used again for every row that is bound.
	 */
	private ImageFetcher mFetcher = new ImageFetcher();
	/** The position of the chosen way, -1 while none is. */
	private int selectItem = -1;

	public ChooseREchargeWayAdapter(List<PayWayView> list, Context context) {
		this.list = list;
		this.context = context;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView checked;
	}

	/**
	 * Only stores the position; the check mark moves once the rows are bound again, for example
	 * after notifyDataSetChanged.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_recharge_way, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.way_icon);
			holder.name = (TextView) convertView.findViewById(R.id.way_name);
			holder.checked = (ImageView) convertView.findViewById(R.id.way_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayWayView item = list.get(position);
		holder.name.setText(item.getPayName());
		// Called on every bind, including for recycled rows, so the icon view is given the URL of
		// the entry it now shows.
		mFetcher.loadImage(item.getIcoUrl(), holder.icon);
		// INVISIBLE keeps the space the mark takes, so the row's layout does not shift when the
		// choice moves; because every bind sets it, a recycled row never keeps an old mark.
		holder.checked.setVisibility(position == selectItem ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
