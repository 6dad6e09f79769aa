// Replacement of library RollViewPager 1.4.x (com.jude.rollviewpager): what a page hint shown on the pager must do.
package com.jude.rollviewpager;

/**
 * A view that tells which page of a RollPagerView shows.
 */
public interface HintView {
    /**
     * Called when the number of pages becomes known or changes.
     *
     * @param length number of real pages
     */
    void initView(int length);

    /**
     * Called when page current (0-based, real index) shows.
     */
    void setCurrent(int current);
}
