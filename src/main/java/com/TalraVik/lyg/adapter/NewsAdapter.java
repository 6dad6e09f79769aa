/*
 * Builds news rows, using a distinct holder for the first row when the first item's conIndex is 1
 * and the ordinary holder everywhere else.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.NewsBean;
import com.TalraVik.lyg.viewholder.NewsViewHolder;
import com.TalraVik.lyg.viewholder.NewsViewHolderD;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NewsAdapter extends RecyclerArrayAdapter<NewsBean>{

    public NewsAdapter(Context context) {

        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Because getViewType returns the position, view type 0 only ever means the first row, and
        // getAllData().get(0) reads that row's item.
        if (viewType == 0 && getAllData().get(0).getConIndex() == 1)
            return new NewsViewHolderD(parent);
        return new NewsViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        return position;
    }
}
