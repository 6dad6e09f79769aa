/*
 * Turns a list of route steps into ListView rows. The constructor splits each step into one row
 * per part that is present (walk, bus line, railway, taxi) and places a start row before them and
 * an end row after them. getView chooses a row layout from the row's position and mode flag and
 * fills in its texts. Bus and railway rows get a click listener that shows or hides the
 * intermediate stations inside the row. The expanded state lives in the reused ViewHolder and is
 * reset on every bind, so a recycled row always starts collapsed.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.SchemeBusStep;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的Adapter：展示公交路线详情的数据
 */
public class BusSegmentListAdapter extends BaseAdapter {
    /**
     * Rows in display order. After construction, index 0 is always the start row and the last
     * index is always the end row.
     */
    private List<SchemeBusStep> mBusStepList = new ArrayList<>();
    private Context mContext;
    /**
     * Shown only in the start and end rows. These names come from the caller, not from the steps.
     */
    private String startStationName;
    private String endStationName;

    public BusSegmentListAdapter(Context context, List<BusStep> list, String startStationName, String endStationName) {
        mContext = context;
        this.startStationName = startStationName;
        this.endStationName = endStationName;
        // The start row wraps no step (null). Rendering uses only its start flag and
        // startStationName.
        mBusStepList.add(0, new SchemeBusStep(null));
        mBusStepList.get(0).setStart(true);
        // One step can produce several rows, each wrapping the same step with exactly one mode
        // flag. For example, a step with a 300 m walk and a bus line produces a walk row and then
        // a bus row.
        for (BusStep step : list) {
            // A walk of zero distance adds no row, so no empty walking segment is shown.
            if (step.getWalk() != null && step.getWalk().getDistance() > 0) {
                SchemeBusStep walk = new SchemeBusStep(step);
                walk.setWalk(true);
                mBusStepList.add(walk);
            }
            if (step.getBusLine() != null) {
                SchemeBusStep bus = new SchemeBusStep(step);
                bus.setBus(true);
                mBusStepList.add(bus);
            }
            if (step.getRailway() != null) {
                SchemeBusStep bus = new SchemeBusStep(step);
                bus.setRailway(true);
                mBusStepList.add(bus);
            }
            if (step.getTaxi() != null) {
                SchemeBusStep bus = new SchemeBusStep(step);
                bus.setTaxi(true);
                mBusStepList.add(bus);
            }
        }
        // The end row is appended after all steps. With an empty step list the adapter holds only
        // the start and end rows, so getCount returns 2.
        mBusStepList.add(mBusStepList.size(), new SchemeBusStep(null));
        mBusStepList.get(mBusStepList.size() - 1).setEnd(true);
    }

    @Override
    public int getCount() {
        return mBusStepList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBusStepList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id. The list is filled only in the constructor, so positions
        // never shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A holder is created and the layout inflated only when there is no recycled view. The
        // holder is stored as the view's tag so later binds skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_bus_segment, null);
            holder.lay_bus_start = convertView.findViewById(R.id.lay_bus_start);
            holder.tv_bus_start = convertView.findViewById(R.id.tv_bus_start);
            holder.lay_bus_walk = convertView.findViewById(R.id.lay_bus_walk);
            holder.tv_bus_walk = convertView.findViewById(R.id.tv_bus_walk);
            holder.lay_bus_railway = convertView.findViewById(R.id.lay_bus_railway);
            holder.tv_bus_railway = convertView.findViewById(R.id.tv_bus_railway);
            holder.lay_huancheng = convertView.findViewById(R.id.lay_huancheng);
            holder.tv_bus_geton = convertView.findViewById(R.id.tv_bus_geton);
            holder.tv_bus_getoff = convertView.findViewById(R.id.tv_bus_getoff);
            holder.tv_bus_num = convertView.findViewById(R.id.tv_bus_num);
            holder.lay_bus_end = convertView.findViewById(R.id.lay_bus_end);
            holder.tv_bus_end = convertView.findViewById(R.id.tv_bus_end);
            holder.expandContent = convertView.findViewById(R.id.expand_content);
            holder.busExpandImage = convertView.findViewById(R.id.bus_expand_image);
            holder.lay_station = convertView.findViewById(R.id.lay_station);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchemeBusStep item = mBusStepList.get(position);
        // A recycled view may still show an expanded station list from another row. Clearing the
        // arrow state and the container here keeps those stations from appearing under this row.
        holder.arrowExpend = false;
        holder.busExpandImage.setImageResource(R.mipmap.down);
        holder.expandContent.removeAllViews();
        // The start and end rows are matched by position before any flag is checked, because they
        // wrap null steps.
        if (position == 0) {
            holder.tv_bus_start.setText(startStationName);
            setVisibility(0, holder);
        } else if (position == mBusStepList.size() - 1) {//结束时
            holder.tv_bus_end.setText(endStationName);
            setVisibility(3, holder);
        } else if (item.isWalk() && item.getWalk() != null && item.getWalk().getDistance() > 0) {
            // Distance is truncated to whole metres and duration is divided by 60 and rounded. For
            // example, 450 m and 380 s give "步行450米  约6分钟".
            holder.tv_bus_walk.setText("步行" + (int) item.getWalk().getDistance() + "米  约" + Math.round(item.getWalk().getDuration() / 60) + "分钟");
            setVisibility(1, holder);
        } else if (item.isBus() && item.getBusLines().size() > 0) {
            holder.tv_bus_railway.setText(((RouteBusLineItem) item.getBusLines().get(0)).getBusLineName());
            holder.tv_bus_num.setText(((RouteBusLineItem) item.getBusLines().get(0)).getPassStationNum() + 1 + "站");
            String onstopname = mBusStepList.get(position).getBusLine().getDepartureBusStation().getBusStationName();
            String offstopname = mBusStepList.get(position).getBusLine().getArrivalBusStation().getBusStationName();
            holder.tv_bus_geton.setText(onstopname);
            holder.tv_bus_getoff.setText(offstopname);
            setVisibility(2, holder);
            // The position is stored as the tag of lay_station because the view is reused. onClick
            // reads the tag to look up the row currently bound to this view.
            View.OnClickListener ar = new ArrowClick(holder, item);
            holder.lay_station.setTag(position);
            holder.lay_station.setOnClickListener(ar);
        } else if (item.isRailway() && item.getRailway() != null) {
            holder.tv_bus_railway.setText(item.getRailway().getName());
            // As with buses, the stop count is the via stops plus one, and the departure and
            // arrival stop names fill the get-on and get-off labels.
            holder.tv_bus_num.setText(item.getRailway().getViastops().size() + 1 + "站");
            String onstopname = mBusStepList.get(position).getRailway().getDeparturestop().getName();
            String offstopname = mBusStepList.get(position).getRailway().getArrivalstop().getName();
            holder.tv_bus_geton.setText(onstopname);
            holder.tv_bus_getoff.setText(offstopname);
            setVisibility(2, holder);
            View.OnClickListener ar = new ArrowClick(holder, item);
            holder.lay_station.setTag(position);
            holder.lay_station.setOnClickListener(ar);
        } else if (item.isTaxi() && item.getTaxi() != null) {
        }
        return convertView;
    }

    /**
     * 格式化时间 0432 改为04:32
     */
    public static String getRailwayTime(String time) {
        return time.substring(0, 2) + ":" + time.substring(2, time.length());
    }

    /**
     * 设置段Ui显示
     *
     * @param flag 0 起点，1步行 2 公交 3 结束
     */
    private void setVisibility(int flag, ViewHolder holder) {
        if (flag == 0) {
            holder.lay_bus_start.setVisibility(View.VISIBLE);
            holder.lay_bus_walk.setVisibility(View.GONE);
            holder.lay_bus_railway.setVisibility(View.GONE);
            holder.lay_huancheng.setVisibility(View.GONE);
            holder.lay_bus_end.setVisibility(View.GONE);
        } else if (flag == 1) {
            holder.lay_bus_start.setVisibility(View.GONE);
            holder.lay_bus_walk.setVisibility(View.VISIBLE);
            holder.lay_bus_railway.setVisibility(View.GONE);
            holder.lay_huancheng.setVisibility(View.GONE);
            holder.lay_bus_end.setVisibility(View.GONE);
        } else if (flag == 2) {
            holder.lay_bus_start.setVisibility(View.GONE);
            holder.lay_bus_walk.setVisibility(View.GONE);
            holder.lay_bus_railway.setVisibility(View.VISIBLE);
            holder.lay_huancheng.setVisibility(View.VISIBLE);
            holder.lay_bus_end.setVisibility(View.GONE);
        } else if (flag == 3) {
            holder.lay_bus_start.setVisibility(View.GONE);
            holder.lay_bus_walk.setVisibility(View.GONE);
            holder.lay_bus_railway.setVisibility(View.GONE);
            holder.lay_huancheng.setVisibility(View.GONE);
            holder.lay_bus_end.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles one row's station list. It shares the ViewHolder with the bound view, so the
     * expanded state and the container belong to that view, not to the data row.
     */
    private class ArrowClick implements View.OnClickListener {
        private ViewHolder mHolder;
        private SchemeBusStep mItem;

        public ArrowClick(ViewHolder holder, SchemeBusStep item) {
            this.mHolder = holder;
            this.mItem = item;
        }

        public void onClick(View v) {
            // The row is fetched again by the position tag rather than using the item passed to
            // the constructor, so the click acts on whatever row the view shows now.
            Integer i = Integer.parseInt(String.valueOf(v.getTag()));
            mItem = mBusStepList.get(i);
            if (mItem.isBus()) {
                // The first click appends one child per passed station and turns the arrow up. The
                // next click removes all children and turns the arrow down.
                if (!mHolder.arrowExpend) {
                    mHolder.arrowExpend = true;
                    mHolder.busExpandImage.setImageResource(R.mipmap.up);
                    for (BusStationItem item : mItem.getBusLine().getPassStations()) {
                        addBusStation(item);
                    }
                } else {
                    mHolder.arrowExpend = false;
                    mHolder.busExpandImage.setImageResource(R.mipmap.down);
                    mHolder.expandContent.removeAllViews();
                }
            } else if (mItem.isRailway()) {
                if (!mHolder.arrowExpend) {
                    mHolder.arrowExpend = true;
                    mHolder.busExpandImage.setImageResource(R.mipmap.up);
                    // Railway rows list their via stops, each with its formatted time.
                    for (RailwayStationItem item : mItem.getRailway().getViastops()) {
                        addRailwayStation(item);
                    }
                } else {
                    mHolder.arrowExpend = false;
                    mHolder.busExpandImage.setImageResource(R.mipmap.down);
                    mHolder.expandContent.removeAllViews();
                }
            }
        }

        private void addBusStation(BusStationItem busStationItem) {
            // Inflates one station line and appends it to the row's container, so stations appear
            // in the order they are added.
            LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.item_bus_segment_ex, null);
            TextView stationName = layout.findViewById(R.id.bus_line_station_name);
            stationName.setText(busStationItem.getBusStationName());
            mHolder.expandContent.addView(layout);
        }

        private void addRailwayStation(RailwayStationItem item) {
            LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.item_bus_segment_ex, null);
            TextView stationName = layout.findViewById(R.id.bus_line_station_name);
            // Shows "name HH:MM" through getRailwayTime. The stop time must therefore have at
            // least two characters.
            stationName.setText(item.getName() + " " + getRailwayTime(item.getTime()));
            mHolder.expandContent.addView(layout);
        }

    }

    /**
     * Caches the row's views, looked up once per inflated view. arrowExpend is the per-view
     * expanded flag that getView resets and ArrowClick toggles.
     */
    private class ViewHolder {
        LinearLayout lay_bus_start, lay_bus_walk, lay_bus_railway, lay_huancheng, lay_bus_end, lay_station;
        TextView tv_bus_walk, tv_bus_railway, tv_bus_geton, tv_bus_getoff, tv_bus_num, tv_bus_start, tv_bus_end;
        boolean arrowExpend = false;
        LinearLayout expandContent;
        ImageView busExpandImage;
    }
}
