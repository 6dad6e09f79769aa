/*
 * 申请列表适配器: binds ApplicationListBean items through the easyrecyclerview RecyclerArrayAdapter, and
 * every row, regardless of view type, is an ApplicationListViewHolder built from the parent view.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.ApplicationListBean;
import com.TalraVik.lyg.viewholder.ApplicationListViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 申请列表适配器
 */
public class ApplicationListAdapter extends RecyclerArrayAdapter<ApplicationListBean> {
    public ApplicationListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplicationListViewHolder(parent);
    }
}
