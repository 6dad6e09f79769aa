/*
 * Supplies a NotifycationViewHolder for every row of a RecyclerArrayAdapter list of notification
 * items; every view type gets the same holder class, which does all the binding.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.NotifycationBean;
import com.TalraVik.lyg.viewholder.NotifycationViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NotificationAdapter extends RecyclerArrayAdapter<NotifycationBean>{
    public NotificationAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifycationViewHolder(parent);
    }
}
