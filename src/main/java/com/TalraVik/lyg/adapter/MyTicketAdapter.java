/*
 * Creates ticket rows for a RecyclerArrayAdapter list, passing one state value fixed at
 * construction into every MyTicketHolder it makes.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.DayTickerBean;
import com.TalraVik.lyg.viewholder.MyTicketHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MyTicketAdapter extends RecyclerArrayAdapter<DayTickerBean> {
    /**
     * Shared by all rows; showing another state needs a new adapter.
     */
    private int state;
    public MyTicketAdapter(Context context,int state) {
        super(context);
        this.state = state;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTicketHolder(parent,state);
    }
}
