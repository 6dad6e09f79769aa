/*
 * Builds the guide screen's pages and its dot indicator. init turns each image resource into a
 * center-cropped full-screen ImageView and appends the caller's last view. It then hands the list
 * to an inner PagerAdapter on the layout's pager and adds one dot per page in a row laid over the
 * activity content at the bottom. A page-change listener recolours the dots so that the one
 * matching the shown page stands out. init has to run after the activity's layout is set, since it
 * looks up the pager and content views by id.
 */
package com.TalraVik.lyg.controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the guide pages of GuideActivity: one full-screen picture per image id, then the given
 * last view, in a ViewPager with a row of page dots at the bottom. The pager is the layout's
 * guide_viewpager. What a tap on the last view does is set by the activity.
 */
public class GuideContoler {

    /**
     * The selected dot is opaque. The other dots are white with alpha 0x80, which is about half
     * transparent.
     */
    private static final int DOT_SELECTED = Color.parseColor("#FFB201");
    private static final int DOT_NORMAL = Color.parseColor("#80FFFFFF");

    private final Activity mActivity;
    private final List<View> mPages = new ArrayList<>();
    private final List<ImageView> mDots = new ArrayList<>();

    public GuideContoler(Activity activity) {
        this.mActivity = activity;
    }

    public void init(int[] imgIds, View lastView) {
        mPages.clear();
        for (int id : imgIds) {
            ImageView image = new ImageView(mActivity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(id);
            mPages.add(image);
        }
        // The last view always comes after all the pictures, so three image ids give four pages
        // and four dots.
        mPages.add(lastView);

        // The dot row goes into the activity's root content container, not into the pager, so it
        // stays in place while the pages slide.
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        ViewPager viewPager = (ViewPager) mActivity.findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(new GuidePagerAdapter());
        addDots(content);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // onPageSelected is not called for the page shown at the start, so the first dot is
        // highlighted here directly.
        viewPager.setCurrentItem(0);
        selectDot(0);
    }

    private void addDots(ViewGroup content) {
        mDots.clear();
        LinearLayout dotRow = new LinearLayout(mActivity);
        dotRow.setOrientation(LinearLayout.HORIZONTAL);
        dotRow.setGravity(Gravity.CENTER);
        int size = DensityUtils.dp2px(8);
        int gap = DensityUtils.dp2px(5);
        for (int i = 0; i < mPages.size(); i++) {
            ImageView dot = new ImageView(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            dotRow.addView(dot, lp);
            mDots.add(dot);
        }
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rowParams.bottomMargin = DensityUtils.dp2px(30);
        content.addView(dotRow, rowParams);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            // Each dot gets a fresh oval drawable on every page change, so no two dots share a
            // drawable whose colour the other would change.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? DOT_SELECTED : DOT_NORMAL);
            mDots.get(i).setImageDrawable(circle);
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            // A View can have only one parent. Detaching the page from any earlier parent avoids
            // the exception addView throws when a page is added again.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
