// Replacement of library RollViewPager 1.4.x (com.jude.rollviewpager): a pager adapter whose pages go round endlessly.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Shows getRealCount() pages in an endless loop: with more than one real page the pager holds
 * many copies of the pages one after another, starts in the middle, and page p shows real page
 * p % getRealCount(). Subclasses build each page in {@link #getView(ViewGroup, int)}.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /** Copies of the real pages the pager holds. */
    private static final int LOOPS = 1000;

    private final RollPagerView mRollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        mRollPagerView = viewPager;
    }

    /** Number of real pages. */
    public abstract int getRealCount();

    /** Builds the page for real position position (0 .. getRealCount()-1). */
    public abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * LOOPS;
    }

    /**
     * A page in the middle that shows real page 0.
     */
    public int getStartPosition() {
        int real = getRealCount();
        if (real <= 1) {
            return 0;
        }
        int middle = getCount() / 2;
        return middle - middle % real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = getRealCount();
        View view = getView(container, real == 0 ? 0 : position % real);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * After notifyDataSetChanged every page is built again from the current data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mRollPagerView != null && getRealCount() > 1) {
            int current = mRollPagerView.getViewPager().getCurrentItem();
            if (current < getRealCount() || current >= getCount() - getRealCount()) {
                mRollPagerView.getViewPager().setCurrentItem(getStartPosition(), false);
            }
        }
    }
}
