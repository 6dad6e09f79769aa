/*
 * Shows CarRecordBean items in a RecyclerArrayAdapter list. For every view type it creates a
 * CarRecordViewHolder, which does the binding for each record.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.CarRecordBean;
import com.TalraVik.lyg.viewholder.CarRecordViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 用车记录Adapter
 */

public class CarRecordAdapter extends RecyclerArrayAdapter<CarRecordBean> {

    public CarRecordAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarRecordViewHolder(parent);
    }
}
