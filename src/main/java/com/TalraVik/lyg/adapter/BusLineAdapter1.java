/*
 * Renders each station of a bus line as a row with a one-based number, a line segment, start or
 * end labels, and icons for buses taken from real-time records. The station list is fixed at
 * construction. setQuerylist replaces the real-time records and setSelectBus replaces the text for
 * the selected row, and each triggers a redraw. A tap on the number area passes the station's ID
 * and name to the listener and stores the row as selected. On the next redraw that row is shaded
 * and shows the stored text, and earlier rows are coloured as passed. A station with a stopped bus
 * replaces its number with an image and changes its labels.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.RStaRealTInfoList;
import com.TalraVik.lyg.bean.SegmentListBean;

import java.util.ArrayList;
import java.util.List;

public class BusLineAdapter1 extends BaseAdapter {
    /**
     * Empty by default rather than null, so the record loop is skipped until setQuerylist supplies
     * data. Passing null would fail on the next bind.
     */
    private List<RStaRealTInfoList> querylist = new ArrayList<>();
    private List<SegmentListBean.StationListBean> mList;
    private Context mContext;
    /**
     * Since -1 is less than every position, selectItem <= position holds on all rows before any
     * tap, and every row takes the ahead style.
     */
    private int selectItem = -1;
    private String forInfo;

    public BusLineAdapter1(Context mContext, List<SegmentListBean.StationListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setQuerylist(List<RStaRealTInfoList> querylist) {
        this.querylist = querylist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    public void setSelectBus(String time) {
        this.forInfo = time;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            // Inflated only when no recycled row is available. The child views are then cached in
            // the tag, so later binds reuse them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_item1, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_bus = convertView.findViewById(R.id.iv_bus);
            viewHolder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.tv_pos = convertView.findViewById(R.id.tv_pos);
            viewHolder.tv_bus_fore = convertView.findViewById(R.id.tv_bus_fore);
            viewHolder.lay_pos = (LinearLayout) convertView.findViewById(R.id.lay_pos);
            viewHolder.lay_bg = convertView.findViewById(R.id.lay_bg);
            viewHolder.view_line =  convertView.findViewById(R.id.view_line);
            viewHolder.view_ar_line = (View) convertView.findViewById(R.id.view_ar_line);
            viewHolder.rl_end = convertView.findViewById(R.id.rl_end);
            viewHolder.tv_start_line = convertView.findViewById(R.id.tv_start_line);
            viewHolder.tv_end_line = convertView.findViewById(R.id.tv_end_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Kept in a local so the record loop below can put the plain number back when a matching
        // station has no stopped bus.
        final int number = position + 1;
        viewHolder.tv_pos.setText("" + number);
        // A new listener is bound each time so a recycled view reports its current station. The
        // click stores selectItem without refreshing, and the change appears once
        // notifyDataSetChanged next runs. The listener must be set before any tap, since it is
        // called without a null check.
        viewHolder.lay_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(mList.get(position).getStationID(), mList.get(position).getStationName());
                selectItem = position;
            }
        });

        // lay_bg gets an explicit colour in both branches so recycled rows lose the selected
        // shading.
        if (selectItem == position) {
            viewHolder.tv_bus_fore.setVisibility(View.VISIBLE);
            viewHolder.tv_bus_fore.setText(forInfo);
            viewHolder.lay_bg.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            viewHolder.tv_bus_fore.setVisibility(View.GONE);
            viewHolder.tv_bus_fore.setText("");
            viewHolder.lay_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // First and last rows hide both the bus and arrow icons and show their start or end label
        // instead. Middle rows hide the bus icon and show the arrow only at position 1. A
        // one-station list takes the first branch.
        if (position == 0) {
            viewHolder.textView.setText(mList.get(0).getStationName());
            viewHolder.iv_bus.setVisibility(View.GONE);
            viewHolder.iv_arrow.setVisibility(View.GONE);
            viewHolder.tv_start_line.setVisibility(View.VISIBLE);
            viewHolder.tv_end_line.setVisibility(View.GONE);
        } else if (position == mList.size() - 1) {
            viewHolder.textView.setText(mList.get(mList.size() - 1).getStationName());
            viewHolder.iv_bus.setVisibility(View.GONE);
            viewHolder.iv_arrow.setVisibility(View.GONE);
            viewHolder.tv_start_line.setVisibility(View.GONE);
            viewHolder.tv_end_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_bus.setVisibility(View.GONE);
            if(position == 1){
                viewHolder.iv_arrow.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_arrow.setVisibility(View.GONE);
            }
            viewHolder.tv_start_line.setVisibility(View.GONE);
            viewHolder.tv_end_line.setVisibility(View.GONE);
            String stationName = mList.get(position).getStationName();
            // Middle station names have full-width parentheses swapped for vertical presentation
            // forms, e.g. "A（B）" becomes "A︵B︶".
            if (stationName.contains("（")) {
                String replace = stationName.replaceAll("（", "︵").replaceAll("）", "︶");
                viewHolder.textView.setText(replace);
            } else {
                viewHolder.textView.setText(stationName);
            }
        }

        // Two-way split: rows before the selection get the behind circle, the huijiantou arrow
        // image and the first line colour. The selected row and all rows after it get the other
        // set. With selectItem 3, rows 0 to 2 are passed and rows 3 onward are not.
        if (selectItem > position) {
            viewHolder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus_behind);
            viewHolder.iv_arrow.setBackgroundResource(R.mipmap.huijiantou);
            viewHolder.view_line.setBackgroundColor(Color.parseColor("#d3d3d3"));
            viewHolder.view_ar_line.setBackgroundColor(Color.parseColor("#d3d3d3"));
        } else if (selectItem <= position) {
                viewHolder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus);
                viewHolder.iv_arrow.setBackgroundResource(R.mipmap.lvjiantou);
                viewHolder.view_line.setBackgroundColor(Color.parseColor("#6cc42e"));
                viewHolder.view_ar_line.setBackgroundColor(Color.parseColor("#6cc42e"));
        }


        // For each record whose station ID matches this row, the icons are set from its counts.
        // The bus icon and the arrow never show together, because a positive expected-arrival
        // count hides the arrow.
        for (int k = 0; k < querylist.size(); k++) {
            System.out.println("StationID----" + querylist.get(k).toString());
            if (mList.get(position).getStationID().equals(querylist.get(k).getStationID())) {
                if (querylist.get(k).getExpArriveBusStaNum() > 0) {
                    viewHolder.iv_bus.setVisibility(View.VISIBLE);
                    viewHolder.iv_arrow.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_bus.setVisibility(View.GONE);
                }
                // A stopped bus clears the number and uses the onetwo image as the circle, appends
                // the fixed suffix to the station name and overwrites the text below with a fixed
                // message. That text is only visible on the selected row, since other rows keep
                // tv_bus_fore GONE.
                if (querylist.get(k).getStopBusStaNum() > 0) {
                    viewHolder.tv_pos.setText("");
                    viewHolder.tv_pos.setBackgroundResource(R.mipmap.onetwo);
                    viewHolder.textView.setText(viewHolder.textView.getText().toString() + "(进站)");
                    viewHolder.tv_bus_fore.setText("已经进站");
                }else {
                    // Restores the number and the position-based circle, so a later matching
                    // record without a stopped bus clears the image set by an earlier one for the
                    // same station.
                    viewHolder.tv_pos.setText("" + number);
                    if (selectItem > position) {
                        viewHolder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus_behind);

                    } else if (selectItem <= position) {
                        viewHolder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus);
                    }
                }
            }
        }

        // Sits outside the record loop, so the last row hides rl_end whether or not any records
        // exist.
        if(position == mList.size() - 1){
            viewHolder.rl_end.setVisibility(View.GONE);
        } else {
            viewHolder.rl_end.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Callback for a tap on a station number, receiving that station's ID and name.
     */
    public interface OnItemClickListener {
        void OnItemClick(String id, String name);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    public static class ViewHolder {
        ImageView iv_bus;
        ImageView iv_arrow;
        TextView textView;
        TextView tv_pos;
        TextView tv_bus_fore;
        LinearLayout lay_pos;
        LinearLayout lay_bg;
        View view_line;
        View view_ar_line;
        RelativeLayout rl_end;
        TextView tv_start_line;
        TextView tv_end_line;
    }
}
