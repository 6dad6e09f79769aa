/*
 * Holds TravelServiceBean items and makes a TravelServiceHolder for each row whatever the view
 * type, the counterpart to TravelAdapter that pairs the same bean with another holder class.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.TravelServiceBean;
import com.TalraVik.lyg.viewholder.TravelServiceHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TravelServiceAdapter extends RecyclerArrayAdapter<TravelServiceBean> {

    public TravelServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TravelServiceHolder(parent);
    }
}
