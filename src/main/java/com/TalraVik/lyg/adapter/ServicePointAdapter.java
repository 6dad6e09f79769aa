/*
 * Stores ServicePointBean items for a RecyclerArrayAdapter list and returns a new
 * ServicePointViewHolder for each row, ignoring the view type; all per-row display is done by that
 * holder.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.ServicePointBean;
import com.TalraVik.lyg.viewholder.ServicePointViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ServicePointAdapter extends RecyclerArrayAdapter<ServicePointBean> {

    public ServicePointAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServicePointViewHolder(parent);
    }
}
