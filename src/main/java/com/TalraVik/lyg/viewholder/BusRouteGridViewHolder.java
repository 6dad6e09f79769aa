/*
 * Binds the same bean type as BusRouteViewHolder but shows only the route name, in the grid cell
 * layout.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.BusRouteBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BusRouteGridViewHolder extends BaseViewHolder<BusRouteBean> {
    private TextView tvBus;

    public BusRouteGridViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_bus_grid_route);
        tvBus = (TextView) $(R.id.tv_bus);
    }

    @Override
    public void setData(BusRouteBean data) {
        tvBus.setText(data.getRouteName());
    }
}
