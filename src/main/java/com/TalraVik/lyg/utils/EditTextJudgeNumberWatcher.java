package com.TalraVik.lyg.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field a plain decimal number: only digits and one dot stay, a leading zero is
 * not followed by another digit ("05" becomes "5"), and at most two decimals are kept. A leading
 * "." is left alone for other watchers to handle.
 */
public class EditTextJudgeNumberWatcher implements TextWatcher {

    private static final int DECIMAL_DIGITS = 2;

    private EditText editText;

    public EditTextJudgeNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each delete re-enters this watcher; the loop below then finds nothing left to fix.
        boolean dotSeen = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '.') {
                if (dotSeen) {
                    s.delete(i, i + 1);
                    return;
                }
                dotSeen = true;
            } else if (c < '0' || c > '9') {
                s.delete(i, i + 1);
                return;
            }
        }
        if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
            s.delete(0, 1);
            return;
        }
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot != -1 && text.length() - dot - 1 > DECIMAL_DIGITS) {
            s.delete(dot + DECIMAL_DIGITS + 1, text.length());
            return;
        }
        if (editText.getSelectionStart() > s.length()) {
            editText.setSelection(s.length());
        }
    }
}
