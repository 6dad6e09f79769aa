/*
 * Shows CollectionLineBean items in a RecyclerArrayAdapter list. For every view type it returns a
 * CollectionLineViewHolder, so all per-item binding happens in that holder.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.CollectionLineBean;
import com.TalraVik.lyg.viewholder.CollectionLineViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 收藏路线Adapter
 */

public class CollectionLineAdapter extends RecyclerArrayAdapter<CollectionLineBean> {

    public CollectionLineAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionLineViewHolder(parent);
    }
}
