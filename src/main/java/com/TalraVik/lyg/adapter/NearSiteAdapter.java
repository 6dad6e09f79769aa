/*
 * Binds nearby points of interest from AMap search results to rows of the item_near_site layout,
 * showing each point's title and its distance.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class NearSiteAdapter extends SetXBaseAdapter<PoiItem>{
    private TextView tvBus;
    private TextView tvBusRoute;
    private TextView tvTime;

    public NearSiteAdapter(Context context, List<PoiItem> mData) {
        super(context, mData, R.layout.item_near_site);
    }

    @Override
    public void getView(XBaseViewHolder holder, PoiItem item, int position) {
        tvBus = holder.getView(R.id.tv_bus);
        tvBusRoute = holder.getView(R.id.tv_bus_route);
        tvTime = holder.getView(R.id.tv_time);
        tvBus.setText(item.getTitle());
        // The distance is rounded to a whole number and followed by the metre character, e.g. 152
        // shows as "152米".
        tvTime.setText(Math.round(item.getDistance()) + "米");
    }
}
