/*
 * Renders each station of a bus line as one list row, with a one-based number, the line segments
 * before and after it, and bus icons. Two lists feed it: the station list given at construction,
 * and real-time records swapped in through setQuerylist, which are matched to stations by station
 * ID. Tapping a row's number area reports that station's ID and name to the registered listener
 * and records the row in selectItem. On the next redraw that row shows the text last passed to
 * setSelectBus, and the rows before it are drawn in the passed style. Both setters call
 * notifyDataSetChanged, so every visible row is rebound with the new state.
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

public class BusLineAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, not null, so the record loop in getView runs zero times before
     * real-time data arrives. setQuerylist replaces this reference outright, and the value must
     * never be null because getView reads its size on every row.
     */
    private List<RStaRealTInfoList> querylist = new ArrayList<>();
    /**
     * Station list shared with the caller; getCount, getItem and getView all read it directly, so
     * its size is the row count.
     */
    private List<SegmentListBean.StationListBean> mList;
    private Context mContext;
    /**
     * Position of the row last tapped, or -1 when there is none. Since -1 is below every position,
     * before any tap no row counts as selected or passed, and all rows take the ahead style.
     */
    private int selectItem = -1;
    /**
     * Text shown under the selected row only; it is stored by setSelectBus and read on each bind.
     */
    private String forInfo;

    public BusLineAdapter(Context mContext, List<SegmentListBean.StationListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Replaces the real-time records and redraws, so bus icons are recomputed from the new list on
     * every visible row.
     */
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

    /**
     * Stores the text shown beneath the selected row and redraws. Whatever the parameter holds is
     * shown as-is in tv_bus_fore.
     */
    public void setSelectBus(String time) {
        this.forInfo = time;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // convertView is null only when the list has no recycled row to offer. In that case the
        // layout is inflated once and its child views are cached in a ViewHolder tag, so recycled
        // rows skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.view_start = (View) convertView.findViewById(R.id.view_start);
            viewHolder.view_end = (View) convertView.findViewById(R.id.view_end);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.textView_start = (TextView) convertView.findViewById(R.id.textView_start);
            viewHolder.textView_end = (TextView) convertView.findViewById(R.id.textView_end);
            viewHolder.busImage = (ImageView) convertView.findViewById(R.id.busImage);
            viewHolder.busImage1 = (ImageView) convertView.findViewById(R.id.busImage1);
            viewHolder.lay_pos = (LinearLayout) convertView.findViewById(R.id.lay_pos);
            viewHolder.tv_pos = convertView.findViewById(R.id.tv_pos);
            viewHolder.tv_bus_fore = convertView.findViewById(R.id.tv_bus_fore);
            viewHolder.view_for =  convertView.findViewById(R.id.view_for);
            viewHolder.lay_item_bg = convertView.findViewById(R.id.lay_item_bg);
            viewHolder.view_arrow = convertView.findViewById(R.id.view_arrow);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbers are one-based: position 0 displays 1.
        viewHolder.tv_pos.setText("" + (position + 1));
        // A fresh listener is attached on every bind, so a recycled view reports the station at
        // its current position. The click only stores selectItem and does not refresh by itself.
        // The new selection is drawn when notifyDataSetChanged next runs, for example through
        // setSelectBus or setQuerylist. The listener must be set before any tap, because it is
        // called without a null check.
        viewHolder.lay_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(mList.get(position).getStationID(), mList.get(position).getStationName());
                selectItem = position;
            }
        });

        // Both branches set visibility and text, because a recycled view may still carry the
        // selected state of another position.
        if(selectItem ==  position){
            viewHolder.tv_bus_fore.setVisibility(View.VISIBLE);
            viewHolder.tv_bus_fore.setText(forInfo);
            viewHolder.view_for.setVisibility(View.VISIBLE);
            viewHolder.lay_item_bg.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_bus_fore.setVisibility(View.GONE);
            viewHolder.view_for.setVisibility(View.GONE);
            viewHolder.lay_item_bg.setVisibility(View.GONE);
            viewHolder.tv_bus_fore.setText("");
        }

        // Three cases. The first station uses textView_start and hides the incoming segment, the
        // last hides the outgoing segment, and middle stations show both. With a single station,
        // position 0 is also the last, and the first branch wins.
        if (position == 0) {
            viewHolder.textView_start.setText(mList.get(0).getStationName());
            viewHolder.textView_start.setVisibility(View.VISIBLE);
            viewHolder.textView.setVisibility(View.GONE);
            viewHolder.textView_end.setVisibility(View.GONE);
            viewHolder.view_start.setVisibility(View.GONE);
            viewHolder.view_end.setVisibility(View.VISIBLE);
        } else if (position == mList.size() - 1) {
            viewHolder.textView.setText(mList.get(mList.size()-1).getStationName());
            viewHolder.textView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the view's space in the layout, whereas GONE removes it.
            viewHolder.textView_start.setVisibility(View.INVISIBLE);
            viewHolder.textView_end.setVisibility(View.GONE);
            viewHolder.view_start.setVisibility(View.VISIBLE);
            viewHolder.view_end.setVisibility(View.GONE);
        } else{
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.textView_end.setVisibility(View.INVISIBLE);
            viewHolder.textView_start.setVisibility(View.INVISIBLE);
            viewHolder.view_start.setVisibility(View.VISIBLE);
            viewHolder.view_end.setVisibility(View.VISIBLE);
            String stationName = mList.get(position).getStationName();
            // Only middle stations get this swap of full-width parentheses for vertical
            // presentation forms, e.g. "A（B）" becomes "A︵B︶". First and last names are shown
            // unchanged.
            if(stationName.contains("（")){
                String replace = stationName.replaceAll("（", "︵").replaceAll("）","︶");
                viewHolder.textView.setText(replace);
            }else {
                viewHolder.textView.setText(stationName);
            }
        }

        // Colouring depends on position relative to selectItem. With selectItem 2, rows 0 and 1
        // get the first colour on both segments and the behind circle. Row 2 gets the first colour
        // incoming and the second outgoing. Rows 3 and later get the second colour on both.
        if(position < selectItem){
            viewHolder.view_start.setBackgroundColor(Color.parseColor("#f1f1f1"));
            viewHolder.view_end.setBackgroundColor(Color.parseColor("#f1f1f1"));
            viewHolder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus_behind);

        }else if(selectItem == position){
            viewHolder.view_start.setBackgroundColor(Color.parseColor("#f1f1f1"));
            viewHolder.view_end.setBackgroundColor(Color.parseColor("#8fd65d"));
            viewHolder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus);
        }else {
            viewHolder.view_start.setBackgroundColor(Color.parseColor("#8fd65d"));
            viewHolder.view_end.setBackgroundColor(Color.parseColor("#8fd65d"));
            viewHolder.tv_pos.setBackgroundResource(R.drawable.shape_circle_bus);
        }

        // Both icons are reset to hidden before matching, since a recycled row may still show
        // icons from its previous station.
        viewHolder.busImage.setVisibility(View.INVISIBLE);
        viewHolder.busImage1.setVisibility(View.INVISIBLE);
        // Every record is scanned for every row, so the cost is stations times records. Matching
        // records can only turn icons on, never off.
        for (int k = 0; k < querylist.size(); k++) {
            System.out.println("StationID----" + querylist.get(k).toString());
            if (mList.get(position).getStationID().equals(querylist.get(k).getStationID())) {
                // A positive expected-arrival count shows busImage1, and a positive stopped count
                // shows busImage.
                if (querylist.get(k).getExpArriveBusStaNum()>0) {
                    viewHolder.busImage1.setVisibility(View.VISIBLE);
                }
                if (querylist.get(k).getStopBusStaNum() > 0) {
                    viewHolder.busImage.setVisibility(View.VISIBLE);
                    // Only the selected row gets the fixed suffix appended to its current station
                    // text.
                    if(selectItem == position){
                        viewHolder.textView.setText(viewHolder.textView.getText().toString() + "(进站)");
                    }
                }
            }

            // This runs once per record, so the arrow visibility is only set when querylist has at
            // least one entry.
            if(position == mList.size()- 1){
                viewHolder.view_arrow.setVisibility(View.GONE);
            }else {
                viewHolder.view_arrow.setVisibility(View.VISIBLE);
            }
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
     * Cached child views of one row, stored as the row's tag so they are looked up once per
     * inflated view.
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
        TextView tv_bus_fore;
        View view_for;
        LinearLayout lay_item_bg;
        View view_arrow;
    }
}
