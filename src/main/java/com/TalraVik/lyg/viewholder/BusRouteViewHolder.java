/*
 * Fills a route row with the route name and its extended name, using the same row layout as
 * CollectionLineViewHolder.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.BusRouteBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BusRouteViewHolder extends BaseViewHolder<BusRouteBean> {
    private TextView tvBus;
    private TextView tvBusRoute;
    private TextView tvTime;

    /**
     * Child views are looked up once per holder, so each bind only sets text on them.
     */
    public BusRouteViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_bus_route);
        tvBus = (TextView) $(R.id.tv_bus);
        tvBusRoute = (TextView) $(R.id.tv_bus_route);
        tvTime = (TextView) $(R.id.tv_time);
    }

    @Override
    public void setData(BusRouteBean data) {
        tvBus.setText(data.getRouteName());
        tvBusRoute.setText(data.getRouteNameExt());
    }
}
