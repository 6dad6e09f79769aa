/*
 * Binds a saved route into the route-list row layout, showing its name, the span from origin to
 * terminal point, and its time.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.CollectionLineBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CollectionLineViewHolder extends BaseViewHolder<CollectionLineBean> {
    private TextView tvBus;
    private TextView tvBusRoute;
    private TextView tvTime;

    public CollectionLineViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_bus_route);
        tvBus = (TextView) $(R.id.tv_bus);
        tvBusRoute = (TextView) $(R.id.tv_bus_route);
        tvTime = (TextView) $(R.id.tv_time);
    }

    @Override
    public void setData(CollectionLineBean data) {
        tvBus.setText(data.getRouteName());
        // Origin and terminal are joined by a hyphen, so origin A and terminal B show "A-B".
        tvBusRoute.setText(data.getOrigin() + "-" + data.getTerminalPoint());
        tvTime.setText(data.getRouteTime());
    }
}
