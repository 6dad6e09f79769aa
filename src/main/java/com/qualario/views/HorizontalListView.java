/*
 * Lays out every adapter item side by side in a row that scrolls sideways. setAdapter moves the
 * data-set observer from the old adapter to the new one and fills the row at once; later data
 * changes or invalidations refill it through that observer.
 */
package com.qualario.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list laid out from left to right that scrolls sideways: one view of its adapter per item,
 * made again whenever the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The scroll view's only child; the item views go into it.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unhooks the old adapter so its later changes no longer refill this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fill() {
        row.removeAllViews();
        // getView gets null as convertView, so each fill builds every view anew; a null adapter
        // leaves the row empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
