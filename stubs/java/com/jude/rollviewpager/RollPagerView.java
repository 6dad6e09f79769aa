// Replacement of library RollViewPager 1.4.x (com.jude.rollviewpager): a banner ViewPager that turns its pages by itself and shows a page hint.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.TalraVik.lyg.R;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * A RelativeLayout with a ViewPager filling it and a hint view along its bottom edge. Once an
 * adapter with more than one page is set, the pager moves to the next page every play delay
 * milliseconds, while it is attached to a window and not being touched.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager mViewPager;
    private View mHintView;
    private int mDelay = 0;
    private int mHintPaddingLeft, mHintPaddingTop, mHintPaddingRight, mHintPaddingBottom;
    private boolean mTouching;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PagerAdapter mAdapter;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1 && !mTouching) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mAdapter.getCount()) {
                    next = mAdapter instanceof LoopPagerAdapter
                            ? ((LoopPagerAdapter) mAdapter).getStartPosition() : 0;
                    mViewPager.setCurrentItem(next, false);
                } else {
                    mViewPager.setCurrentItem(next, true);
                }
            }
            schedulePlay();
        }
    };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            showCurrentHint();
            schedulePlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads nothing from attrs, so a play delay or hint given in XML (RollViewPager's
     * rollviewpager_ attributes such as rollviewpager_play_delay) has no effect here, unlike the
     * library; turning starts only after setPlayDelay with a positive value, since mDelay starts
     * at 0.
     */
    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(R.id.rollviewpager_pager);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrentHint();
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Milliseconds between two automatic page turns; 0 or less stops turning.
     */
    public void setPlayDelay(int delay) {
        mDelay = delay;
        schedulePlay();
    }

    /**
     * Puts hintView along the bottom edge in place of the previous hint; null shows none.
     * hintView must be a View.
     */
    public void setHintView(HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = (View) hintView;
        if (mHintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(mHintView, lp);
            applyHintPadding();
            initHint();
            showCurrentHint();
        }
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        mHintPaddingLeft = left;
        mHintPaddingTop = top;
        mHintPaddingRight = right;
        mHintPaddingBottom = bottom;
        applyHintPadding();
    }

    private void applyHintPadding() {
        if (mHintView != null) {
            mHintView.setPadding(mHintPaddingLeft, mHintPaddingTop, mHintPaddingRight, mHintPaddingBottom);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
            if (adapter instanceof LoopPagerAdapter) {
                mViewPager.setCurrentItem(((LoopPagerAdapter) adapter).getStartPosition(), false);
            }
        }
        initHint();
        showCurrentHint();
        schedulePlay();
    }

    private int realCount() {
        if (mAdapter == null) {
            return 0;
        }
        if (mAdapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) mAdapter).getRealCount();
        }
        return mAdapter.getCount();
    }

    private void initHint() {
        if (mHintView != null) {
            ((HintView) mHintView).initView(realCount());
        }
    }

    private void showCurrentHint() {
        int count = realCount();
        if (mHintView != null && count > 0) {
            ((HintView) mHintView).setCurrent(mViewPager.getCurrentItem() % count);
        }
    }

    private void schedulePlay() {
        mHandler.removeCallbacks(mPlayTask);
        if (mDelay > 0 && mAdapter != null && mAdapter.getCount() > 1 && getWindowToken() != null) {
            mHandler.postDelayed(mPlayTask, mDelay);
        }
    }

    /**
     * The user's finger holds the pages still; turning goes on a full delay after it lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mHandler.removeCallbacks(mPlayTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                schedulePlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedulePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }
}
