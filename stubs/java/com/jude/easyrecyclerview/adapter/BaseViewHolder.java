// Replacement of library EasyRecyclerView 4.x (com.jude.easyrecyclerview): the row holder its adapters create.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView holder for one item of type M. Subclasses inflate their row with
 * {@link #BaseViewHolder(ViewGroup, int)}, look up their views with {@link #$(int)} and bind an
 * item in {@link #setData(Object)}.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates layoutRes into a row that takes the parent's layout params but is not attached to it.
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * Finds a view of this row by id, typed as the caller needs it.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    /**
     * The context of the row's view (the activity the list lives in).
     */
    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Index of this row's item in the adapter's data, or -1 when the row is not bound to an item.
     * The adapters here put no header rows before the data, so it is the adapter position.
     */
    protected int getDataPosition() {
        return getAdapterPosition();
    }

    /**
     * Binds one item to the row. Called by RecyclerArrayAdapter each time the row shows an item.
     */
    public void setData(M data) {
    }
}
