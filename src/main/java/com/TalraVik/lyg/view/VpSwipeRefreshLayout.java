/*
 * Extends the support-library pull-to-refresh layout so that a gesture which turns out mostly
 * horizontal is left to a horizontally scrolling child, such as a pager, instead of being
 * intercepted. onInterceptTouchEvent records where the finger went down and, on each move,
 * compares the horizontal and vertical distance from that point. Once the horizontal distance
 * passes the touch slop and exceeds the vertical one, a flag stops interception until the next
 * down, up or cancel.
 */
package com.TalraVik.lyg.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Distance in pixels, scaled for the screen density, that a finger must move before the
     * gesture can count as a horizontal drag.
     */
    private final int mTouchSlop;
    private float startX, startY;
    private boolean mIsVpDragger;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays so, and the parent is not consulted
                // again, so later vertical drift within the same gesture cannot start a refresh.
                if (mIsVpDragger) {
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // 如果x轴位移大于y轴位移，则从x轴判断是否左右滑动ViewPager
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    // For example, with a slop of 16, a move of dx 30 and dy 10 passes both tests
                    // and sets the flag; dx 30 with dy 40 falls through to the parent.
                    mIsVpDragger = true;
                    return false;
                }
                break;
        }
        // 交给父类处理
        return super.onInterceptTouchEvent(ev);
    }


}
