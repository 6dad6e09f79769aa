/*
 * Feeds RechargeListBean items to an EasyRecyclerView; RecyclerArrayAdapter keeps the items and
 * footers, and this subclass only supplies the row holder.
 */
package com.TalraVik.lyg.zhgc.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.zhgc.bean.RechargeListBean;
import com.TalraVik.lyg.zhgc.viewholder.RechargeViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RechargeListAdapter extends RecyclerArrayAdapter<RechargeListBean> {

    public RechargeListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        RechargeViewHolder viewHolder = new RechargeViewHolder(parent);
        return viewHolder;
    }
}
