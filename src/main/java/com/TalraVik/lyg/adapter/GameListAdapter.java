/*
 * Wraps GameBean items in a RecyclerArrayAdapter whose rows are all built by GameViewHolder.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.TalraVik.lyg.bean.GameBean;
import com.TalraVik.lyg.viewholder.GameViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class GameListAdapter extends RecyclerArrayAdapter<GameBean> {

    public GameListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates a new GameViewHolder from the parent; viewType is ignored, so every row shares
        // one layout.
        return new GameViewHolder(parent);
    }
}
