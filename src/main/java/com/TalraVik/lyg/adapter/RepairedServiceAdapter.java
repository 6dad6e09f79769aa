/*
 * Lists RepairedServiceBean items with a RepairedServiceHolder per row and no extra parameter,
 * unlike the type-aware RepairedAdapter over the same bean; binding happens in the holder.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.viewholder.RepairedServiceHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RepairedServiceAdapter extends RecyclerArrayAdapter<RepairedServiceBean> {

    public RepairedServiceAdapter(Context context) {
        super(context);

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new RepairedServiceHolder(parent);
    }
}
