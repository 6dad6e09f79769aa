// Replacement of library RollViewPager 1.4.x (com.jude.rollviewpager): a row of round dots, the current page's dot in the focus colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

/**
 * One dot per page; the current page's dot is drawn in focusColor, the others in normalColor.
 */
public class ColorPointHintView extends LinearLayout implements HintView {

    private final int mFocusColor;
    private final int mNormalColor;
    private View[] mDots = new View[0];
    private int mCurrent = -1;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        mFocusColor = focusColor;
        mNormalColor = normalColor;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private GradientDrawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    @Override
    public void initView(int length) {
        removeAllViews();
        mDots = new View[Math.max(length, 0)];
        int size = dp(7);
        int gap = dp(3);
        for (int i = 0; i < mDots.length; i++) {
            View v = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(gap, gap, gap, gap);
            v.setBackground(dot(mNormalColor));
            addView(v, lp);
            mDots[i] = v;
        }
        mCurrent = -1;
        if (mDots.length > 0) {
            setCurrent(0);
        }
    }

    @Override
    public void setCurrent(int current) {
        if (current < 0 || current >= mDots.length) {
            return;
        }
        if (mCurrent >= 0 && mCurrent < mDots.length) {
            mDots[mCurrent].setBackground(dot(mNormalColor));
        }
        mDots[current].setBackground(dot(mFocusColor));
        mCurrent = current;
    }
}
