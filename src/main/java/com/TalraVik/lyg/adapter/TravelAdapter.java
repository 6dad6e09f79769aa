/*
 * Holds TravelServiceBean items and makes a TravelViewHolder for each row whatever the view type;
 * TravelServiceAdapter shows the same bean through a different holder.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.TravelServiceBean;
import com.TalraVik.lyg.viewholder.TravelViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TravelAdapter extends RecyclerArrayAdapter<TravelServiceBean> {
    public TravelAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TravelViewHolder(parent);
    }
}
