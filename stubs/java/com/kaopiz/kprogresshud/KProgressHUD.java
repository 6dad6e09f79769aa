// Replacement of library KProgressHUD 1.x (com.kaopiz.kprogresshud): a small dialog with a spinner and an optional label.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * A modal progress box: a spinner on a dark rounded box in the middle of the screen, with a
 * label under it once {@link #setLabel(String)} gave one. The back key closes it.
 * show() and dismiss() may be called any number of times; they do nothing on a finished activity.
 */
public class KProgressHUD {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mLabelView;
    private String mLabel;

    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Text under the spinner; null or empty shows none.
     */
    public KProgressHUD setLabel(String label) {
        mLabel = label;
        if (mLabelView != null) {
            applyLabel();
        }
        return this;
    }

    private void applyLabel() {
        if (mLabel == null || mLabel.length() == 0) {
            mLabelView.setVisibility(View.GONE);
        } else {
            mLabelView.setText(mLabel);
            mLabelView.setVisibility(View.VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private void build() {
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundResource(R.drawable.kprogresshud_background);
        int pad = dp(16);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(100));
        box.setMinimumHeight(dp(100));

        ProgressBar spinner = new ProgressBar(mContext);
        spinner.setIndeterminate(true);
        box.addView(spinner, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mLabelView = new TextView(mContext);
        mLabelView.setTextColor(Color.WHITE);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabelView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        box.addView(mLabelView, lp);
        applyLabel();

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
            window.setGravity(Gravity.CENTER);
        }
    }

    private boolean hostFinished() {
        return mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }

    public KProgressHUD show() {
        if (hostFinished()) {
            return this;
        }
        if (mDialog == null) {
            build();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window went away with its activity; nothing is left to close.
            }
        }
    }
}
