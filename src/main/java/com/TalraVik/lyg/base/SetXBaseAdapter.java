package com.TalraVik.lyg.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of items that all use one row layout. Rows are inflated from layoutId,
 * reused through an XBaseViewHolder, and bound by the subclass in
 * {@link #getView(XBaseViewHolder, Object, int)}.
 */
public abstract class SetXBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> mData;
    private int layoutId;

    public SetXBaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.mData = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    /**
     * Binds item (at position) to the row whose views the holder gives.
     */
    public abstract void getView(XBaseViewHolder holder, T item, int position);

    /**
     * The list the adapter shows (the same object that was passed in).
     */
    public List<T> getAllItem() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XBaseViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof XBaseViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new XBaseViewHolder(convertView);
        } else {
            holder = (XBaseViewHolder) convertView.getTag();
        }
        getView(holder, getItem(position), position);
        return convertView;
    }
}
