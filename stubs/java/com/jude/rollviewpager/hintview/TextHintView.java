// Replacement of library RollViewPager 1.4.x (com.jude.rollviewpager): a text hint "current/total".
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

/**
 * Shows "n/total" for the current page (1-based), in white on the pager, placed by its text
 * gravity (setGravity).
 */
public class TextHintView extends TextView implements HintView {

    private int mLength;

    public TextHintView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setShadowLayer(2f, 1f, 1f, Color.BLACK);
    }

    @Override
    public void initView(int length) {
        mLength = length;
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
