package com.TalraVik.lyg.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.TalraVik.lyg.view.MyKeyBoardView;
import com.TalraVik.lyg.view.PayEditText;

/**
 * Joins a MyKeyBoardView to a PayEditText: digit keys add to the password and the delete key
 * removes the last digit. The system input method is kept hidden while this keyboard is in use.
 */
public class PayKeyboardUtil {

    private Activity activity;
    private MyKeyBoardView keyboardView;

    /**
     * @param activity     the screen that holds the keyboard; may be null when no system keyboard
     *                     needs hiding
     * @param keyboardView the keyboard whose keys feed the target
     */
    public PayKeyboardUtil(Activity activity, MyKeyBoardView keyboardView) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.keyboardView.setDotEnabled(false);
    }

    /**
     * Sends the keyboard's keys to target from now on and shows the keyboard. Tapping the target
     * shows the keyboard again after it was hidden.
     */
    public void attachTo(final PayEditText target) {
        hideSystemKeyboard(target);
        keyboardView.setOnKeyClickListener(new MyKeyBoardView.OnKeyClickListener() {
            @Override
            public void onKey(String key) {
                target.add(key);
            }

            @Override
            public void onDelete() {
                target.remove();
            }
        });
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        showKeyboard();
    }

    private void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    private void hideSystemKeyboard(View target) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
