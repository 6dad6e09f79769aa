/*
 * 账单适配器: a RecyclerArrayAdapter for BillInfoBean items from easyrecyclerview; every row, whatever
 * its view type, is a BillInfoViewHolder created from the parent view.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.BillInfoBean;
import com.TalraVik.lyg.viewholder.BillInfoViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 账单适配器
 */
public class BillInfoAdapter extends RecyclerArrayAdapter<BillInfoBean> {


    public BillInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillInfoViewHolder(parent);
    }
}
