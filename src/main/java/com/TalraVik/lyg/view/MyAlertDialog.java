/*
 * Builds a centered dialog in which builder() starts the title, message, both buttons and the
 * divider as GONE. The setters only store text and raise flags. show() runs setLayout, which turns
 * those flags into visibility just before the dialog appears, so setters called before a later
 * show() take effect then. Each button wraps the caller's listener in one that dismisses the
 * dialog first.
 */
package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * 提示对话框: a title, an optional message and one or two buttons.
 * builder() must run before any setter or show(). A button first closes the dialog and then runs
 * its listener; a null listener only closes it. The message line is shown only after setMsg, and
 * a button only after its setter.
 */
public class MyAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View img_line;
    private Display display;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public MyAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public MyAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度的85%
        view.setMinimumWidth((int) (display.getWidth() * 0.85));

        // 获取自定义Dialog布局中的控件
        txt_title = (TextView) view.findViewById(R.id.alert_txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.alert_txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.alert_btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (TextView) view.findViewById(R.id.alert_btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.alert_img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        showTitle = true;
        // A null or empty title falls back to the default title string, and the title is still
        // marked to be shown.
        txt_title.setText(TextUtils.isEmpty(title) ? context.getString(R.string.view_alert_default_title) : title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        return this;
    }

    /**
     * Calling this again replaces the label and the click listener, and the button's
     * dismiss-then-call order stays the same.
     */
    public MyAlertDialog setPositiveButton(String text, final OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? context.getString(R.string.view_ok) : text);
        btn_pos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(TextUtils.isEmpty(text) ? context.getString(R.string.view_cancel) : text);
        btn_neg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    private void setLayout() {
        // The title shows when it was set, or when there is no message either. So a message-only
        // dialog has no title line, and an empty dialog shows the default title.
        txt_title.setVisibility(showTitle || !showMsg ? View.VISIBLE : View.GONE);
        if (!showTitle && !showMsg) {
            txt_title.setText(R.string.view_alert_default_title);
        }
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);

        // Without any button a single "确定" closes the dialog.
        if (!showPosBtn && !showNegBtn) {
            // This call raises showPosBtn, sets the default OK label and attaches a listener that
            // only dismisses, so the visibility lines below include it.
            setPositiveButton(null, null);
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider separates two buttons, so it shows only when both are visible.
        img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        setLayout();
        dialog.show();
    }
}
