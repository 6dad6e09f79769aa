/*
 * Supplies bus-route rows to an EasyRecyclerView list, picking one of two view holder classes from
 * the type fixed at construction.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.BusRouteBean;
import com.TalraVik.lyg.viewholder.BusRouteGridViewHolder;
import com.TalraVik.lyg.viewholder.BusRouteViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class BusRouteAdapter extends RecyclerArrayAdapter<BusRouteBean> {

    private int type; //0为grid布局，非0为list布局

    public BusRouteAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // type is checked when each holder is created, not per item, so all rows of one adapter
        // share a holder class; any nonzero value, such as 1 or -1, gives BusRouteViewHolder.
        if (type == 0) {
            return new BusRouteGridViewHolder(parent);
        } else {
            return new BusRouteViewHolder(parent);
        }
    }
}
