/*
 * Drives the first step of password recovery: the user types a phone number (or is shown a masked
 * stored one), asks the server to send a verification code, then submits that code for server-side
 * checking and, on success, moves on to ResetPwdActivity. A TextWatcher on the phone field enables
 * the code button only for an 11-character valid number while no countdown runs. After a code is
 * sent, startCount runs a java.util.Timer whose task posts messages to the handler, which updates
 * the button label each second and ends the countdown. The fields count and isCountTime are shared
 * by the request callback, the timer task and the handler.
 */
package com.TalraVik.lyg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:  忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Seconds the code button stays locked after a code is sent; count starts from this and is
     * reset to it when the countdown ends.
     */
    public static final int COUNT_TIME = 60;
    private ClearEditText et_mobile;       // 手机号
    private ClearEditText et_code;         // 验证码
    private TextView tv_code;              // 获取验证码
    private TextView tv_title;
    private TextView tv_now_register;
    private KProgressHUD kProgressHUD;
    private TimerTask timerTask;           // 计时器
    private Timer timer;                   // 计时器
    private int count = COUNT_TIME;        // 倒数时间
    private String phone;
    /**
     * When 1, the number comes from UserInfo and the field is masked and locked; any other value,
     * including the default 0, means the user types the number.
     */
    private int flag;// 从哪个页面 进入的
    /**
     * Set true only after a code request succeeds and back to false by the end-of-countdown
     * message; while true, the phone watcher keeps the button disabled even for a valid number.
     */
    private boolean isCountTime;          // 是否处于获取验证码倒数状态

    /**
     * Created on the activity's thread, so the timer task's background messages are handled where
     * views may be touched. what 1 carries the remaining seconds in arg1; what 2 stops the timer,
     * restores count and re-enables the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_code.setText(msg.arg1 + "s重新获取");

            }
            if (msg.what == 2) {
                // timer was assigned by startCount, which runs before any countdown message can be
                // posted.
                timer.cancel();
                count = COUNT_TIME;
                isCountTime = false;
                setAuthEnable(true);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPwdActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title"));
        et_mobile = (ClearEditText) findViewById(R.id.et_mobile);
        et_code = (ClearEditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_now_register = (TextView) findViewById(R.id.tv_now_register);
        tv_code.setOnClickListener(this);
        tv_now_register.setOnClickListener(this);
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            phone = UserInfo.getPhone();
            // Shows the first three and last four digits, e.g. 13812345678 becomes 138****5678;
            // the unmasked number is kept in phone for the requests, and substring(7, 11) needs at
            // least 11 characters.
            et_mobile.setText(UserInfo.getPhone().substring(0, 3) + "****" + UserInfo.getPhone().substring(7, 11));
            et_mobile.setEnabled(false);
            // The number is already known and locked, so the code button is usable at once instead
            // of waiting for typing.
            setAuthEnable(true);
        } else {
            setAuthEnable(false);
        }

        kProgressHUD = KProgressHUD.create(this);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an entry of exactly 11 characters is checked; any other length, or any edit
                // during a countdown, disables the button.
                if (s.length() == 11 && !isCountTime) {
                    if (!PhoneUtils.isPhoneNumber(s.toString())) {
                        ToastUtil.makeCenterToast(R.string.phonenum_failed);
                        // An invalid number disables the button without changing its label or
                        // color.
                        tv_code.setEnabled(false);
                    } else {
                        setAuthEnable(true);
                    }
                } else {
                    setAuthEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * Enabling resets the label to the get-code text, overwriting any countdown text; disabling
     * leaves the label as it is, so a running "Ns重新获取" label stays visible.
     */
    private void setAuthEnable(boolean isEnable) {
        tv_code.setEnabled(isEnable);
        if (isEnable) {
            tv_code.setText(R.string.get_auth_code);
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        } else {
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        }
    }

    /**
     * The task runs on the Timer thread once a second, starting at once: from 60 it posts what 1
     * with 60, 59 … 1, then at count 0 posts what 2, about 60 seconds after start; count keeps
     * falling on that thread until the handler cancels the timer.
     */
    public void startCount() {
        count = COUNT_TIME;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (count > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = count;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null if no code was ever sent from this screen.
        if (timer != null) {
            timer.cancel();
        }
        // Drops countdown messages still queued so none reach the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 判断输入的是否为空
     */
    private boolean checkIsEmpty() {
        // The phone is checked before the code, so only the first missing field is reported; the
        // number's format is not checked here.
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_number);
            return false;
        }  else if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_identifying_code);
            return false;
        }   else {
            return true;
        }
    }

    private void codeRequest() {
        kProgressHUD.show();
        // The button is disabled before the request goes out so repeated taps cannot send more
        // requests meanwhile; the error path turns it back on.
        tv_code.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        // With flag 1 the field holds the masked text, so the unmasked number saved in onCreate is
        // sent instead.
        if (flag == 1) {
            params.put("phone", phone);
        } else {
            params.put("phone", et_mobile.getText().toString().trim());
        }
        params.put("messageFlag", "1003");
        HttpUtil.getDefault().doPostAsync(URLUtils.getCode, params, new CallbackOk() {
            @Override
            public void onResponse(String response) throws IOException {
                kProgressHUD.dismiss();
                startCount();
                // On success the countdown starts, focus moves to the code field and any earlier
                // code is cleared.
                et_code.setFocusable(true);
                et_code.setFocusableInTouchMode(true);
                et_code.requestFocus();
                et_code.requestFocusFromTouch();
                ToastUtil.makeCenterToast(R.string.send_code_success, Toast.LENGTH_SHORT);
                et_code.setText("");
                // Once true, edits to the phone field leave the button disabled until the
                // countdown's end message.
                isCountTime = true;
                setAuthEnable(false);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(msg);
                // Failure re-enables the button and restores its label so the user can ask again.
                setAuthEnable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // tv_code asks for a code; tv_now_register checks both fields are filled and then
            // submits the code.
            case R.id.tv_code:
                codeRequest();
                break;
            case R.id.tv_now_register:
                if (checkIsEmpty()) {
                    validationCode();
                }
                break;
        }

    }

    /**
     * 验证验证码
     */
    private void validationCode() {
        kProgressHUD.show();
        Map<String, String> params = new HashMap<String, String>();
        // The code is sent as typed, while the phone is trimmed.
        params.put("code", et_code.getText().toString());
        if (flag == 1) {
            params.put("phone", phone);
        } else {
            params.put("phone", et_mobile.getText().toString().trim());
        }
        HttpUtil.getDefault().doPostAsync(URLUtils.validationCode, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", flag);
                        // Sends the field text as shown, which with flag 1 is the masked form
                        // rather than the value in phone.
                        bundle.putString("phone", et_mobile.getText().toString());
                        launchActivity(ResetPwdActivity.class, bundle);
                        // Finishing removes this screen, so going back from the reset screen does
                        // not return here.
                        finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.show(msg);
            }
        });
    }
}
