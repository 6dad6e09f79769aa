/*
 * Verifies the user's phone with an SMS code before opening the withdrawal screen. On create, a
 * stored 11-character number is shown masked in a locked field; otherwise the field stays editable
 * and a text watcher enables the code button only for a valid 11-digit number. Tapping the code
 * button posts the phone to the code endpoint and, on success, starts a 60-second countdown whose
 * Timer thread posts messages to a main-thread Handler that updates the button. Tapping finish
 * checks both fields, posts the code with userPhone for validation, and on success opens
 * WithDrawActivity and closes this screen.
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
import android.widget.ImageView;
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
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提现手机号验证
 */
public class WithDrawPhoneActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {
    /**
     * Countdown length in seconds; each tick is one second because the timer period is 1000 ms.
     */
    public static final int COUNT_TIME = 60;
    private ClearEditText et_mobile;
    private ClearEditText et_code;
    private TextView tv_code;
    private ImageView iv_finish;
    private String userPhone;
    /**
     * True while a countdown runs, so the text watcher cannot re-enable the button mid-count; set
     * after a code is sent and cleared by the end message.
     */
    private boolean isCountTime;
    /**
     * Seconds remaining. It is decremented on the Timer thread and reset both in startCount and
     * when the countdown ends.
     */
    private int count = COUNT_TIME;
    private KProgressHUD kProgressHUD;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created on the main thread, so timer messages update views on the UI thread: what 1 is a
     * tick carrying the seconds in arg1, and what 2 ends the countdown.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // For example, arg1 = 42 shows "42s重新获取".
                tv_code.setText(msg.arg1 + "s" + "重新获取");
            }
            // End of countdown: stop the timer, restore count, clear the counting flag and restore
            // the button label.
            if (msg.what == 2) {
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
        setContentView(R.layout.activity_new_phone_verification);
        et_mobile = getView(R.id.et_mobile);
        et_code = getView(R.id.et_code);
        tv_code = getView(R.id.tv_code);
        iv_finish = getView(R.id.iv_finish);

        // Requests use this stored number, not the masked field text; an editable field's number is
        // taken in codeRequest.
        userPhone = UserInfo.getPhone();
        // Only an 11-character number is masked, as the first three characters, four stars and the
        // last four, so 13812345678 becomes 138****5678. The text is set before the watcher is
        // added, so masking does not trigger it.
        if (!TextUtils.isEmpty(UserInfo.getPhone()) && UserInfo.getPhone().length() == 11) {
            et_mobile.setText(UserInfo.getPhone().substring(0, 3) + "****" + UserInfo.getPhone().substring(7, 11));
            et_mobile.setEnabled(false);
        }
        tv_code.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        setAuthEnable(true);
        kProgressHUD = KProgressHUD.create(this);
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at exactly 11 characters, with no countdown running,
                // and when PhoneUtils accepts the number. An invalid 11-character number shows a
                // toast and disables the button without changing its label; any other length
                // disables it.
                if (s.length() == 11 && !isCountTime) {
                    if (PhoneUtils.isPhoneNumber(s.toString())) {
                        setAuthEnable(true);
                    } else {
                        ToastUtil.makeCenterToast(R.string.phonenum_failed);
                        tv_code.setEnabled(false);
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

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("手机号验证");
    }

    /**
     * Enabling also resets the label to the get-code text, replacing any countdown text; disabling
     * leaves the current label in place.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                codeRequest();
                break;
            case R.id.iv_finish:
                if (checkIsEmpty()) {
                    validationCode();
                }
                break;
        }
    }

    /**
     * Any earlier timer is cancelled first so only one countdown runs. The first run is immediate:
     * count 60 down to 1 sends 60 tick messages, and at 0 the end message is sent.
     */
    public void startCount() {
        if (timer != null) {
            timer.cancel();
        }
        count = COUNT_TIME;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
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
                // Decrementing after sending means the first tick shows 60.
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);

    }

    @Override
    protected void onDestroy() {
        // Stops the timer and drops queued messages, so no view updates arrive after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Returns false at the first empty field and shows its toast. The masked locked field always
     * counts as filled.
     */
    private boolean checkIsEmpty() {
        // 请输入手机号
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_number);
            return false;
        }
        // 请输入短信验证码
        else if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_identifying_code);
            return false;
        }

        return true;
    }

    /**
     * 获取验证码
     */
    private void codeRequest() {
        // Only an editable field supplies the number; a locked masked field keeps the stored
        // number from onCreate.
        if (et_mobile.isEnabled()) {
            userPhone = et_mobile.getText().toString().trim();
        }
        kProgressHUD.show();
        Map<String, String> param = new HashMap<>();
        param.put("phone", userPhone);
        param.put("messageFlag", "1004");
        HttpUtil.getDefault().doPostAsync(URLUtils.getCode, param, new CallbackOk() {
            @Override
            public void onResponse(String responseBody) throws IOException {
                // After a successful send: start the countdown, move focus to the code field,
                // clear any old code, then mark counting and disable the button.
                kProgressHUD.dismiss();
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
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(msg);
                // On failure the button is re-enabled so the user can request again.
                setAuthEnable(true);
            }
        });
    }

    private void validationCode() {
        kProgressHUD.show();
        Map<String, String> param = new HashMap<>();
        param.put("code", et_code.getText().toString());
        // userPhone is the stored number, or the number typed at the last code request.
        param.put("phone", userPhone);
        HttpUtil.getDefault().doPostAsync(URLUtils.validationCode, param, new CallbackOk() {
            @Override
            public void onResponse(String responseBody) {
                kProgressHUD.dismiss();
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", userPhone);
                    // Forwards the usermoney extra from the launching intent, defaulting to 0.
                    bundle.putDouble("usermoney", getIntent().getDoubleExtra("usermoney", 0));
                    launchActivity(WithDrawActivity.class, bundle);
                    // Closing here means going back from the withdrawal screen skips this
                    // verification step.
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
