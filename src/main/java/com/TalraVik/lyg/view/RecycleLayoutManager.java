/*
 * Extends LinearLayoutManager only to refuse vertical scrolling; construction and layout are
 * otherwise inherited unchanged.
 */
package com.TalraVik.lyg.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class RecycleLayoutManager extends LinearLayoutManager {
    public RecycleLayoutManager(Context context) {
        super(context);
    }

    public RecycleLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RecycleLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 禁止垂直滚动
     */
    @Override
    public boolean canScrollVertically() {
        // Returns false whatever the orientation, so a vertical list will not scroll vertically
        // itself; horizontal scrolling stays as inherited.
        return false;
    }
}
