/*
 * Creates an UnusedPublishHolder for every row of a RecyclerArrayAdapter list of UnusedPublishBean
 * items, passing along the state fixed at construction.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.viewholder.UnusedPublishHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UnusedPublishAdapter extends RecyclerArrayAdapter<UnusedPublishBean>{
    /**
     * Shared by all rows; switching state means building another adapter.
     */
    private int state;
    public UnusedPublishAdapter(Context context,int state) {
        super(context);
        this.state = state;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnusedPublishHolder(parent,state);
    }
}
