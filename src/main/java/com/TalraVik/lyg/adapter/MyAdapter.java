/*
 * Draws a bus route as a list of stations. Each row shows a numbered circle, connector segments
 * before and after it, and the station name. First, last and middle rows differ in which label and
 * connector they show. Tapping a circle reports that station's ID and name, records it as selected
 * and redraws. Segments before the selection are drawn in one color and those after it in another.
 * Real-time data set through setQuerylist shows bus icons on stations with a bus stopped there or
 * arriving.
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
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.RStaRealTInfoList;
import com.TalraVik.lyg.bean.SegmentListBean;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {
    private List<SegmentListBean.StationListBean> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private ViewHolder holder;


    /**
     * Starts empty so getView's loop runs without data; setQuerylist swaps in a new list by
     * reference.
     */
    private List<RStaRealTInfoList> querylist = new ArrayList<>();// 实时数据
    private String name;

    public void setQuerylist(List<RStaRealTInfoList> querylist) {
        this.querylist = querylist;
        // Redraws all rows so the bus icons follow the new data.
        notifyDataSetChanged();
    }

    public MyAdapter(Context context, List<SegmentListBean.StationListBean> list) {
        mContext = context;
        mList = list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.match_league_round_item, parent, false);
            holder = new ViewHolder();
            holder.view_start = convertView.findViewById(R.id.view_start);
            holder.view_end = convertView.findViewById(R.id.view_end);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.textView_start = (TextView) convertView.findViewById(R.id.textView_start);
            holder.textView_end = (TextView) convertView.findViewById(R.id.textView_end);
            holder.busImage = (ImageView) convertView.findViewById(R.id.busImage);
            holder.busImage1 = (ImageView) convertView.findViewById(R.id.busImage1);
            holder.lay_pos = (LinearLayout) convertView.findViewById(R.id.lay_pos);
            holder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Station numbers are 1-based: row 0 shows "1".
        holder.tv_pos.setText((position+1) + "");

        // The listener is called without a null check, so setOnItemClickListener must run before
        // any tap. The selection index changes only after the callback returns.
        holder.lay_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(mList.get(position).getStationID(), mList.get(position).getStationName());
                selectItem = position;
                notifyDataSetChanged();
            }
        });

        // The first row shows its name in textView_start and hides the incoming connector. A
        // one-station list also lands here, because size - 1 is 0 but this branch is checked
        // first.
        if (position == 0) {
            holder.textView_start.setText(mList.get(0).getStationName());
            holder.textView_start.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.textView_end.setVisibility(View.GONE);

            holder.view_start.setVisibility(View.GONE);
            holder.view_end.setVisibility(View.VISIBLE);
        } else if (position == mList.size() - 1) {
            holder.textView.setText(mList.get(mList.size() - 1).getStationName());
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView_start.setVisibility(View.INVISIBLE);
            holder.textView_end.setVisibility(View.GONE);

            holder.view_start.setVisibility(View.VISIBLE);
            holder.view_end.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView_end.setVisibility(View.INVISIBLE);
            holder.textView_start.setVisibility(View.INVISIBLE);

            holder.view_start.setVisibility(View.VISIBLE);
            holder.view_end.setVisibility(View.VISIBLE);

            String stationName = mList.get(position).getStationName();

            // Full-width parentheses in middle-row names become their vertical presentation forms,
            // ︵ and ︶. replaceAll treats these characters literally, since neither is a regex
            // metacharacter. A name with only a closing parenthesis skips the replacement.
            if (stationName.contains("（")) {
                stationName = stationName.replaceAll("（", "︵")
                        .replaceAll("）", "︶");
                holder.textView.setText(stationName);
            } else {
                holder.textView.setText(stationName);
            }

        }

        // Colors are set from the selected index. For example, with selectItem 3, rows 0–2 get
        // #f1f1f1 on both connectors. Row 3 gets #f1f1f1 before and #8fd65d after, and rows 4
        // onward get #8fd65d on both. With the default of 0, only row 0's incoming connector is
        // #f1f1f1.
        if (position < selectItem) {
            holder.view_start.setBackgroundColor(Color.parseColor("#f1f1f1"));
            holder.view_end.setBackgroundColor(Color.parseColor("#f1f1f1"));
            holder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus_behind);
        } else if (selectItem == position) {
            holder.view_start.setBackgroundColor(Color.parseColor("#f1f1f1"));
            holder.view_end.setBackgroundColor(Color.parseColor("#8fd65d"));
            holder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus);
        } else {
            holder.view_start.setBackgroundColor(Color.parseColor("#8fd65d"));
            holder.view_end.setBackgroundColor(Color.parseColor("#8fd65d"));
            holder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus);
        }


        //判断bus里面的是否有车，有就显示，没有就不显示
        holder.busImage.setVisibility(View.INVISIBLE);
        // Both icons are reset before the loop, because a recycled row may still show icons from
        // another station.
        holder.busImage1.setVisibility(View.INVISIBLE);
        // Each row scans the whole real-time list by station ID. Any matching entry with a
        // positive count turns an icon on, and no entry turns one off again.
        for (int i = 0; i < querylist.size(); i++) {
            System.out.println("StationID----" + querylist.get(i).toString());
            if (mList.get(position).getStationID().equals(querylist.get(i).getStationID())) {
                // An expected-arrival count above zero shows busImage1; a stopped-bus count above
                // zero shows busImage; both can appear together.
                if (querylist.get(i).getExpArriveBusStaNum() > 0) {
                    holder.busImage1.setVisibility(View.VISIBLE);
                }
                if (querylist.get(i).getStopBusStaNum() > 0) {
                    holder.busImage.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches a row's views in the convertView tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        View view_start;
        View view_end;
        TextView textView;
        TextView textView_start;
        TextView textView_end;
        ImageView busImage;
        ImageView busImage1;

        LinearLayout lay_pos;
        TextView tv_pos;
    }
    /**
     * Index of the tapped station, used only for connector colors. It starts at 0, so the first
     * station counts as selected until a tap.
     */
    private int selectItem = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {


        void OnItemClick(String stationId, String stationName);
    }
}
