/*
 * Inflates the keyboard layout into itself and sends every key click through one onClick. Each
 * digit view carries its digit as a String tag taken from its index in DIGIT_KEYS, the dot view
 * carries ".", and the delete key is recognised by its id. Clicks made before a listener is set
 * are dropped.
 */
package com.TalraVik.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.TalraVik.lyg.R;

/**
 * 数字键盘: keys 0-9, a delete key and a "." key that is hidden unless enabled.
 * Key presses go to the OnKeyClickListener (PayKeyboardUtil sets one for a PayEditText).
 */
public class MyKeyBoardView extends LinearLayout implements View.OnClickListener {

    /**
     * The array position becomes the key's tag, so keyboard_key_0 must stay first and
     * keyboard_key_9 last.
     */
    private static final int[] DIGIT_KEYS = {
            R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3,
            R.id.keyboard_key_4, R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7,
            R.id.keyboard_key_8, R.id.keyboard_key_9};

    private View keyDot;
    private OnKeyClickListener onKeyClickListener;

    public interface OnKeyClickListener {
        /**
         * @param key "0" to "9", or "."
         */
        void onKey(String key);

        void onDelete();
    }

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_my_keyboard, this, true);
        for (int i = 0; i < DIGIT_KEYS.length; i++) {
            View key = findViewById(DIGIT_KEYS[i]);
            // For example, i = 7 tags keyboard_key_7 with "7".
            key.setTag(String.valueOf(i));
            key.setOnClickListener(this);
        }
        keyDot = findViewById(R.id.keyboard_key_dot);
        keyDot.setTag(".");
        keyDot.setOnClickListener(this);
        findViewById(R.id.keyboard_key_delete).setOnClickListener(this);
        // The dot starts hidden, and callers that need decimals turn it on.
        setDotEnabled(false);
    }

    /**
     * Shows the "." key (for amounts); a password keyboard leaves it hidden.
     */
    public void setDotEnabled(boolean enabled) {
        // INVISIBLE keeps the key's space, so the other keys do not shift. Disabling it as well
        // stops clicks while it is hidden.
        keyDot.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        keyDot.setEnabled(enabled);
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.onKeyClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onKeyClickListener == null) {
            return;
        }
        if (v.getId() == R.id.keyboard_key_delete) {
            onKeyClickListener.onDelete();
        } else {
            // Any key other than delete has a String tag set in the constructor, so the cast
            // holds.
            onKeyClickListener.onKey((String) v.getTag());
        }
    }
}
