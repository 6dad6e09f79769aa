/*
 * Screen that confirms the user's current phone number with an SMS code before opening
 * NewPhoneVerificationActivity. Tapping tv_code posts a code request, and on success a one-second
 * Timer feeds countdown messages to a main-thread Handler that relabels the button and re-enables
 * it when the count reaches zero. Tapping the next image checks the inputs, then posts the code
 * and phone; on success it passes the phone onward and finishes. userPhone is the shared value
 * both requests send, so updateUserPhone must run before it is read.
 */
package com.TalraVik.lyg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneVerificationActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {
    private ClearEditText et_mobile;    //手机号
    private ClearEditText et_code;
    private TextView tv_code;
    private KProgressHUD kProgressHUD;
    private ImageView iv_xiayibu;
    private String userPhone;
    private boolean isCountTime;
    /**
     * Length of the resend countdown in seconds; count is reset to it before each countdown and
     * after it ends.
     */
    public static final int COUNT_TIME = 60;
    private int count = COUNT_TIME;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_verification);

        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        userPhone = UserInfo.getPhone();
        // A stored 11-digit number is shown masked and the field is locked, e.g. "12345678901"
        // becomes "123****8901", while userPhone keeps the full digits for the requests.
        if (!TextUtils.isEmpty(UserInfo.getPhone()) && UserInfo.getPhone().length() == 11) {
            et_mobile.setText(UserInfo.getPhone().substring(0, 3) + "****" + UserInfo.getPhone().substring(7, 11));
            et_mobile.setEnabled(false);
        }
        // The code button starts enabled with its default label.
        setAuthEnable(true);
        kProgressHUD = KProgressHUD.create(this);

        iv_xiayibu = (ImageView) getView(R.id.iv_xiayibu);
        iv_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verification request is only sent once every input check passes.
                if (checkIsEmpty()) {
                    validationCode();
                }
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titlebar) {
        titlebar.setTitle("手机验证");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_code) {
            codeRequest();
        }
    }

    /**
     * 开始倒计时
     */
    public void startCount() {
        // Cancelling any earlier timer keeps repeated code requests from running two countdowns
        // against the same count.
        if (timer != null) {
            timer.cancel();
        }
        count = COUNT_TIME;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer thread, so it only posts messages and leaves view updates
                // to the handler. With no delay and a 1000 ms period, ticks show 60 down to 1, and
                // the 61st tick, about 60 seconds in, sends what=2.
                if (count > 0) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = count;
                    handler.sendMessage(message);
                    count--;
                } else {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    // This stops only the task; the handler cancels the timer itself when it gets
                    // what=2.
                    cancel();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    // 倒计时的handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_code.setText(msg.arg1 + "s重新获取");
            }
            if (msg.what == 2) {
                // 当任务执行完后,再将参数恢复到最初状态,以便下次重新执行
                timer.cancel();
                // Resetting state here lets the next successful request start a fresh 60-second
                // countdown.
                count = COUNT_TIME;// 将count的值恢复到最初状态
                isCountTime = false;
                setAuthEnable(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Dropping queued countdown messages keeps them from touching views after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateUserPhone() {
        // A disabled field holds the masked text, so userPhone is replaced by typed text only when
        // the user could edit the field.
        if (et_mobile.isEnabled()) {
            userPhone = et_mobile.getText().toString();
        }
    }

    private boolean checkIsEmpty() {
        updateUserPhone();
        // Checks run in order: empty field, then phone format on userPhone, then empty code; the
        // first failure shows a toast and returns false.
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtil.show(R.string.input_number);
            return false;
        } else if (!PhoneUtils.isPhoneNumber(userPhone)) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.show(R.string.input_identifying_code);
            return false;
        }
        return true;
    }

    /**
     * 获取验证码请求
     */
    private void codeRequest() {
        // The typed number must be read into userPhone before it goes into the request map.
        updateUserPhone();
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("phone", userPhone);
        map.put("messageFlag", "1005");
        HttpUtil.getDefault().doPostAsync(URLUtils.getCode,
                map,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) throws IOException {
                        kProgressHUD.dismiss();
                        // The countdown and disabled button begin only after the server confirms
                        // the send; an error leaves the button enabled for another try.
                        startCount();
                        et_code.setFocusable(true);
                        et_code.setFocusableInTouchMode(true);
                        et_code.requestFocus();
                        et_code.requestFocusFromTouch();
                        ToastUtil.show(R.string.send_code_success);
                        // The code field is cleared and focused so the user can type the newly
                        // sent code.
                        et_code.setText("");
                        isCountTime = true;
                        // The button stays disabled until the handler's what=2 message re-enables
                        // it.
                        setAuthEnable(false);
                    }

                    @Override
                    public void onErrorMessage(int code, String errorMsg) {
                        kProgressHUD.dismiss();
                        ToastUtil.show(errorMsg);
                        setAuthEnable(true);
                    }

                });
    }

    /**
     * 手机验证
     */
    private void validationCode() {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("code", et_code.getText().toString());
        map.put("phone", userPhone);
        HttpUtil.getDefault().doPostAsync(URLUtils.validationCode,
                map,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) {
                        kProgressHUD.dismiss();
                        try {
                            Bundle bundle = new Bundle();
                            // The next screen receives the full userPhone, not the masked text
                            // shown in the field.
                            bundle.putString("phone", userPhone);
                            launchActivity(NewPhoneVerificationActivity.class, bundle);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorMessage(int code, String errorMsg) {
                        kProgressHUD.dismiss();
                        ToastUtil.show(errorMsg);
                    }

                });
    }

    /**
     * Enabling also restores the default label; disabling leaves the text alone so the countdown
     * labels stay visible.
     */
    private void setAuthEnable(boolean canClick) {
        tv_code.setEnabled(canClick);
        if (canClick) {
            tv_code.setText(R.string.get_auth_code);
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        } else {
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        }
    }


}
