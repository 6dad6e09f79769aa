/*
 * Collects two decimal amounts in a bottom dialog, with MyKeyBoardView typing in place of the
 * system keyboard. builder() wires everything: currentField points at whichever TextView was
 * tapped last, and the keyboard listener edits only that field. Each key passes through acceptsKey
 * first, so typed text stays within eight integer digits, an optional ".", and two decimals.
 * onClick handles both field taps and the confirm button, which trims a trailing dot through
 * valueOf before reporting. setPrice and setOrginal_price write the fields directly and skip
 * acceptsKey.
 */
package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * 价格输入框: a bottom dialog with a price and an original-price field and a number keyboard.
 * builder() must run before the other methods. Tapping a field makes it the one the keys type into
 * (the price field at first). Each field takes digits and one ".", at most two decimals and eight
 * digits before the point. "确定" closes the dialog and hands both texts to OnItemClick as typed,
 * a trailing "." dropped; either may be "".
 */
public class KeyBoardBottomDialog implements View.OnClickListener {
    private static final int MAX_INTEGER_DIGITS = 8;
    private static final int MAX_DECIMAL_DIGITS = 2;

    private Context context;
    private Dialog dialog;
    private Display display;
    private TextView tv_price;
    private TextView tv_orginal_price;
    private TextView currentField;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(String price, String orginalPrice);
    }

    public KeyBoardBottomDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public KeyBoardBottomDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_keyboard_bottom_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        tv_price = (TextView) view.findViewById(R.id.price_dialog_price);
        tv_orginal_price = (TextView) view.findViewById(R.id.price_dialog_orginal_price);
        tv_price.setOnClickListener(this);
        tv_orginal_price.setOnClickListener(this);
        view.findViewById(R.id.price_dialog_ok).setOnClickListener(this);
        // Selecting the price field here, before the keyboard listener exists, ensures
        // currentField is never null when the first key arrives.
        selectField(tv_price);

        MyKeyBoardView keyBoardView = (MyKeyBoardView) view.findViewById(R.id.price_dialog_keyboard);
        // MyKeyBoardView hides "." by default, so amounts need it turned on.
        keyBoardView.setDotEnabled(true);
        keyBoardView.setOnKeyClickListener(new MyKeyBoardView.OnKeyClickListener() {
            @Override
            public void onKey(String key) {
                String text = currentField.getText().toString();
                if (acceptsKey(text, key)) {
                    // A "." on an empty field becomes "0.", and other accepted keys are appended.
                    // For example, "" plus "." gives "0.", and "12" plus "5" gives "125".
                    currentField.setText(".".equals(key) && text.length() == 0 ? "0." : text + key);
                }
            }

            @Override
            public void onDelete() {
                // Deleting removes one character at a time, so "0." becomes "0" and then "".
                CharSequence text = currentField.getText();
                if (text.length() > 0) {
                    currentField.setText(text.subSequence(0, text.length() - 1));
                }
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Traces: with text "3.4", dot is 1 and 3 - 1 - 1 = 1 decimal, so a digit is accepted. "3.45"
     * has 2 decimals, so the next digit is refused. "12345678" refuses a ninth digit. A "." is
     * refused once any dot exists. A "0" on an empty field is accepted.
     */
    private static boolean acceptsKey(String text, String key) {
        int dot = text.indexOf('.');
        if (".".equals(key)) {
            return dot == -1;
        }
        if (dot != -1) {
            return text.length() - dot - 1 < MAX_DECIMAL_DIGITS;
        }
        if ("0".equals(text)) {
            // "0" is followed only by ".", so no "05".
            return false;
        }
        return text.length() < MAX_INTEGER_DIGITS;
    }

    private void selectField(TextView field) {
        currentField = field;
        // Exactly one field is marked selected, which lets the layout highlight the field that
        // keys go to.
        tv_price.setSelected(field == tv_price);
        tv_orginal_price.setSelected(field == tv_orginal_price);
    }

    private static String valueOf(TextView field) {
        String text = field.getText().toString();
        // "12." is reported as "12". Empty text and text without a trailing dot pass unchanged.
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.price_dialog_price) {
            selectField(tv_price);
        } else if (id == R.id.price_dialog_orginal_price) {
            selectField(tv_orginal_price);
        } else if (id == R.id.price_dialog_ok) {
            // The dialog closes before the listener runs, and the field texts stay readable
            // afterwards.
            dialog.dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(valueOf(tv_price), valueOf(tv_orginal_price));
            }
        }
    }

    public KeyBoardBottomDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public KeyBoardBottomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Fills the price field; null shows it empty.
     */
    public void setPrice(String price) {
        tv_price.setText(price);
    }

    /**
     * Fills the original-price field; null shows it empty.
     */
    public void setOrginal_price(String orginalPrice) {
        tv_orginal_price.setText(orginalPrice);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
