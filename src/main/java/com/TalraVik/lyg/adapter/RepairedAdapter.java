/*
 * Lists RepairedServiceBean items, creating a RepairedViewHolder for each row and handing it the
 * type string given at construction.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.viewholder.RepairedViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RepairedAdapter extends RecyclerArrayAdapter<RepairedServiceBean> {
    /**
     * Fixed for the adapter's life and passed unchanged to every holder, so all rows share one
     * type.
     */
    private String mType;
    public RepairedAdapter(Context context,String type) {
        super(context);
        this.mType = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepairedViewHolder(parent,mType);
    }
}
