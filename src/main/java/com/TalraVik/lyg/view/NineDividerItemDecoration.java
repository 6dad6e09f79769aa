package com.TalraVik.lyg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.TalraVik.lyg.R;

/**
 * 九宫格分割线: thin lines between the cells of a grid of spanCount columns, drawn over the cells'
 * right and bottom edges (none after the last column or under the last row). It takes no space of
 * its own, so adding it twice draws the same lines, and it draws nothing while the list is not laid
 * out as a grid.
 */
public class NineDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final Paint paint = new Paint();
    private final int lineWidth;

    public NineDividerItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        paint.setColor(ContextCompat.getColor(context, R.color.view_divider));
        paint.setStyle(Paint.Style.FILL);
        lineWidth = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f + 0.5f));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) || parent.getAdapter() == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            float right = child.getRight() + child.getTranslationX();
            float bottom = child.getBottom() + child.getTranslationY();
            if (position % spanCount != spanCount - 1) {
                c.drawRect(right - lineWidth, top, right, bottom, paint);
            }
            if (position < lastRowStart) {
                c.drawRect(left, bottom - lineWidth, right, bottom, paint);
            }
        }
    }
}
