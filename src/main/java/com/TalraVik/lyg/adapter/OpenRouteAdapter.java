/*
 * Lists OpenRouteBean items in a RecyclerArrayAdapter, creating an OpenRouteViewHolder for each
 * row whatever the view type; the holder does the binding while the adapter stores the items.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.OpenRouteBean;
import com.TalraVik.lyg.viewholder.OpenRouteViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class OpenRouteAdapter extends RecyclerArrayAdapter<OpenRouteBean>{
    public OpenRouteAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new OpenRouteViewHolder(parent);
    }
}
