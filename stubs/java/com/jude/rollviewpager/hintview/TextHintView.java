// Replacement of library RollViewPager 1.4.x (com.jude.rollviewpager): a text hint "current/total".
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

/**
 * Shows "n/total" for the current page (1-based), in white on the pager. Its text gravity can be
 * set with setGravity; until then it follows the pager's hint gravity.
 */
public class TextHintView extends TextView implements HintView {

    private int mLength;
    private boolean mGravitySet;

    public TextHintView(Context context) {
        super(context);
        // TextView's constructor may set a gravity of its own; only the caller's counts.
        mGravitySet = false;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setShadowLayer(2f, 1f, 1f, Color.BLACK);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        mGravitySet = true;
    }

    @Override
    public void initView(int length, int gravity) {
        mLength = length;
        if (!mGravitySet) {
            super.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }
        if (length > 0) {
            setCurrent(0);
        } else {
            setText("");
        }
    }

    @Override
    public void setCurrent(int current) {
        setText((current + 1) + "/" + mLength);
    }
}
