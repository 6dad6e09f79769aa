package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.utils.PayKeyboardUtil;

/**
 * 交易密码输入框: a bottom dialog with six password boxes and a number keyboard.
 * builder() must run before the other methods. When the sixth digit is entered the dialog closes
 * and OnItemClick gets the plain password; "忘记密码" closes it and calls onForgotPwd. The close
 * button only closes it.
 */
public class TraderPwdDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private PayEditText payEditText;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(String pwd);

        void onForgotPwd();
    }

    public TraderPwdDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public TraderPwdDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_trader_pwd_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        payEditText = (PayEditText) view.findViewById(R.id.trader_pwd_edit);
        MyKeyBoardView keyBoardView = (MyKeyBoardView) view.findViewById(R.id.trader_pwd_keyboard);
        // The dialog has no text field, so the host's window and its input method are left alone.
        PayKeyboardUtil keyboardUtil = new PayKeyboardUtil(null, keyBoardView);
        keyboardUtil.attachTo(payEditText);
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(password);
                }
            }
        });
        view.findViewById(R.id.trader_pwd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.trader_pwd_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onForgotPwd();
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

    public TraderPwdDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        payEditText.clear();
        dialog.show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
