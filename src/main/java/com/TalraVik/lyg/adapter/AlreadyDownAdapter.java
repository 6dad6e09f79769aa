/*
 * Adapter for a list of UnusedPublishBean items built on the easyrecyclerview
 * RecyclerArrayAdapter; every row, whatever its view type, is created by AlreadyDownHolder from
 * the parent view.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.viewholder.AlreadyDownHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class AlreadyDownAdapter extends RecyclerArrayAdapter<UnusedPublishBean> {
    public AlreadyDownAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlreadyDownHolder(parent);
    }
}
