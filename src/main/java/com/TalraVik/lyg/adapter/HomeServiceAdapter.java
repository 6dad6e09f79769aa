/*
 * Wraps HomeServiceBean items in a RecyclerArrayAdapter whose rows all come from
 * HomeServiceHolder.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.HomeServiceBean;
import com.TalraVik.lyg.viewholder.HomeServiceHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class HomeServiceAdapter extends RecyclerArrayAdapter<HomeServiceBean> {

    public HomeServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is created by HomeServiceHolder with the same parent.
        return new HomeServiceHolder(parent);
    }
}
