/*
 * Verifies the user's phone by SMS code as the first step of resetting the payment password. A
 * stored 11-digit phone is shown masked and locked; otherwise the user types one. Requesting a
 * code posts the phone with flag "1005", and on success starts a 60-second countdown: a Timer
 * thread posts ticks to a main-thread Handler, which updates the button text and re-enables it at
 * the end. "Next" posts the code and phone for validation. On success it passes both on to
 * NewPayPwdActivity and closes this screen.
 */
package com.TalraVik.lyg.zhgc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.bean.UserInfo;
import com.TalraVik.lyg.zhgc.utils.HttpUtils;
import com.TalraVik.lyg.zhgc.utils.ToastUtil;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记支付密码验证手机
 */
public class PayPwdPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText et_mobile, et_code;
    private TextView tv_code, tv_xiayibu;
    private String phone;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * count is decremented on the Timer thread and reset on the main thread by the Handler and
     * startCount.
     */
    private int count = COUNT_TIME;
    private boolean isCountTime;
    public final static int COUNT_TIME = 60;
    HttpUtils httpUtils = new HttpUtils();
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_phone);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_mobile = (ClearEditText) findViewById(R.id.et_mobile);
        et_code = (ClearEditText) findViewById(R.id.et_code);

        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        tv_code.setOnClickListener(this);
        tv_xiayibu.setOnClickListener(this);
        kProgressHUD = KProgressHUD.create(this);

        if (!TextUtils.isEmpty(UserInfo.getPhone()) && UserInfo.getPhone().length() == 11) {
            // Keeps digits 1 to 3 and 8 to 11, so 12345678901 is shown as 123****8901.
            et_mobile.setText(UserInfo.getPhone().substring(0, 3) + "****" + UserInfo.getPhone().substring(7, 11));
            phone = UserInfo.getPhone();
            // Locking the field makes codeRequest send the stored phone rather than the masked
            // text.
            et_mobile.setEnabled(false);
        }

        setAuthEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer and drops queued ticks so the Handler no longer touches views after the
        // screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the enabled state resets the text; when disabled, the countdown ticks supply the text.
     */
    private void setAuthEnable(boolean enable) {
        tv_code.setEnabled(enable);
        if (enable) {
            tv_code.setText(R.string.get_auth_code);
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        } else {
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        }
    }

    public void startCount() {
        // Cancels any previous Timer and clears queued messages so two countdowns never write to
        // the button at once.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        count = COUNT_TIME;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Starting from 60, the ticks at 0 s through 59 s post 60 down to 1. The tick at
                // 60 s sees 0 and posts the finish message.
                if (count > 0) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = count;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the main
     * thread, so handleMessage may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_code.setText(msg.arg1 + "s重新获取");
            }

            if (msg.what == 2) {
                // Stops the Timer and restores the counter so the next request starts a full 60
                // seconds again.
                timer.cancel();
                count = COUNT_TIME;
                isCountTime = false;
                setAuthEnable(true);
            }
        }
    };


    /**
     * Only the code field is checked; the phone is not checked here.
     */
    private boolean checkIsEmpty() {
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_identifying_code);
            return false;
        }

        return true;
    }

    private void codeRequest() {
        // A typed phone is read only when the field is editable. It is sent as entered, with no
        // format check.
        if (et_mobile.isEnabled()) {
            phone = et_mobile.getText().toString();
        }
        kProgressHUD.show();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("messageFlag", "1005");
        httpUtils.postMap(URLUtils.getCode, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                kProgressHUD.dismiss();
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                startCount();
                et_code.setFocusable(true);
                et_code.setFocusableInTouchMode(true);
                et_code.requestFocus();
                et_code.requestFocusFromTouch();

                ToastUtil.makeCenterToast(R.string.send_code_success, Toast.LENGTH_SHORT);
                et_code.setText("");

                isCountTime = true;
                setAuthEnable(false);
            }

            @Override
            public void onError(String ex) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(ex);
                // Re-enables the button so the user can retry after a failed send.
                setAuthEnable(true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                codeRequest();
                break;
            case R.id.tv_xiayibu:
                if (checkIsEmpty()) {
                    validationCode();
                }
                break;

        }
    }

    /**
     * The phone and code sent here are the same pair handed on to the next screen.
     */
    private void validationCode() {
        kProgressHUD.show();
        Map<String, Object> map = new HashMap<>();
        map.put("code", et_code.getText().toString());
        map.put("phone", phone);
        httpUtils.postMap(URLUtils.validationCode, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                kProgressHUD.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                // The code is read again from the field when the response arrives, so it reflects
                // the field's content at that moment.
                bundle.putString("phoneCode", et_code.getText().toString());
                launchActivity(NewPayPwdActivity.class, bundle);
                finish();
            }

            @Override
            public void onError(String ex) {
                kProgressHUD.dismiss();
                ToastUtil.show(ex);
            }
        });

    }
}
