/*
 * Lists LicencePlateBean items, building each row with LicencePlateHolder and handing it the flag
 * given at construction.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.LicencePlateBean;
import com.TalraVik.lyg.viewholder.LicencePlateHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class LicensePlateAdapter extends RecyclerArrayAdapter<LicencePlateBean> {

    /**
     * Set once in the constructor and passed unchanged to every created holder.
     */
    private int flag;
    public LicensePlateAdapter(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder receives the same flag, so all rows share one mode.
        return new LicencePlateHolder(parent, flag);
    }
}
