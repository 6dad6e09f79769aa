/*
 * Holds ParkBean items for a RecyclerArrayAdapter list and creates a ParkViewHolder for each row
 * regardless of view type, leaving all binding of the parking data to that holder.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.ParkBean;
import com.TalraVik.lyg.viewholder.ParkViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ParkingAdapter extends RecyclerArrayAdapter<ParkBean> {
    public ParkingAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkViewHolder(parent);
    }

}
