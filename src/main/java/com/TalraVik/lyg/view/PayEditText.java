package com.TalraVik.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * 支付密码输入框: six boxes, each showing a dot once its digit is entered.
 * Digits come from a keyboard (see PayKeyboardUtil), not from the system input method. When the
 * sixth digit is entered the OnInputFinishedListener gets the whole password.
 */
public class PayEditText extends LinearLayout {

    private static final int PWD_LENGTH = 6;
    private static final String DOT = "●";

    private static final int[] BOX_IDS = {
            R.id.pay_pwd_box_1, R.id.pay_pwd_box_2, R.id.pay_pwd_box_3,
            R.id.pay_pwd_box_4, R.id.pay_pwd_box_5, R.id.pay_pwd_box_6};

    private final TextView[] boxes = new TextView[PWD_LENGTH];
    private final StringBuilder password = new StringBuilder();
    private OnInputFinishedListener onInputFinishedListener;

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_pay_edit_text, this, true);
        for (int i = 0; i < PWD_LENGTH; i++) {
            boxes[i] = (TextView) findViewById(BOX_IDS[i]);
        }
    }

    /**
     * Adds one digit; ignored once six are entered. The sixth digit reports the password.
     */
    public void add(String digit) {
        if (password.length() >= PWD_LENGTH) {
            return;
        }
        password.append(digit);
        boxes[password.length() - 1].setText(DOT);
        if (password.length() == PWD_LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(password.toString());
        }
    }

    /**
     * Removes the last digit entered.
     */
    public void remove() {
        if (password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        boxes[password.length()].setText("");
    }

    /**
     * The digits entered so far.
     */
    public String getText() {
        return password.toString();
    }

    public void clear() {
        password.setLength(0);
        for (TextView box : boxes) {
            box.setText("");
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.onInputFinishedListener = listener;
    }
}
