/*
 * Keeps RechargeListBean items for a RecyclerArrayAdapter list and makes a RechargeViewHolder for
 * each row whatever the view type; that holder binds each item.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.RechargeListBean;
import com.TalraVik.lyg.viewholder.RechargeViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RechargeListAdapter extends RecyclerArrayAdapter<RechargeListBean>{
    public RechargeListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeViewHolder(parent);
    }
}
