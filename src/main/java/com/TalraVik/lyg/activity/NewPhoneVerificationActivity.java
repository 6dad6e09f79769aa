/*
 * Lets the user switch their account to a new phone number by requesting an SMS code for it and
 * then submitting the number, the code and the old number. A text watcher enables the code button
 * only for an 11-character number starting with "1" while no countdown runs. A successful code
 * request starts a 60-second Timer whose task posts messages to handler, which updates the button
 * label and finally re-enables it. The finish button checks the fields before posting the change,
 * and a success dialog leads back to MainActivity.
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
import com.TalraVik.lyg.view.MyAlertDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 *新手机号验证
 */
public class NewPhoneVerificationActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener{

    private ClearEditText et_mobile, et_code;
    private TextView tv_code;
    private ImageView iv_finish;
    public static final int COUNT_TIME = 60;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Decremented on the Timer thread and reset on the main thread by startCount and by handler's
     * what=2 branch.
     */
    private int count = COUNT_TIME;
    /**
     * True from a successful code request until handler's what=2 branch; while true the text
     * watcher and a failed submit keep the code button disabled.
     */
    private boolean isCountTime;
    private KProgressHUD kProgressHUD;
    /**
     * Read from the "phone" intent extra and sent unchanged as oldPhone when the new number is
     * submitted.
     */
    private String oldPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_verification);
        et_mobile = getView(R.id.et_mobile);
        et_code = getView(R.id.et_code);
        tv_code = getView(R.id.tv_code);
        iv_finish = getView(R.id.iv_finish);//完成

        oldPhone = getIntent().getStringExtra("phone");
        tv_code.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        // The button stays disabled until the text watcher sees a usable number.
        setAuthEnable(false);
        kProgressHUD = KProgressHUD.create(this);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 11 characters with no countdown running can enable the button;
                // typing 10 digits, or editing the number during a countdown, keeps it disabled.
                if (s.length() != 11 || isCountTime) {
                    setAuthEnable(false);
                } else {
                    if (!s.toString().startsWith("1")) {
                        ToastUtil.makeCenterToast(R.string.phonenum_failed);//手机号开头不为1
                        // Only the enabled flag is cleared here; the label and color are left as
                        // they are.
                        tv_code.setEnabled(false);
                    } else {
                        setAuthEnable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("新手机号验证");
    }

    /**
     * Enabling also restores the "get code" label, replacing any countdown text; disabling leaves
     * the current label, so the countdown text stays visible.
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
                    validatingNewPhone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from the Timer
     * thread are handled there and may touch views: what=1 shows the seconds left, what=2 ends the
     * countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_code.setText(msg.arg1 + "s重新获取");
            }
            if (msg.what == 2) {
                timer.cancel();
                count = COUNT_TIME;
                isCountTime = false;
                setAuthEnable(true);
            }
        }

        ;
    };

    /**
     * 开始计时
     */
    public void startCount() {
        // Cancels any earlier timer so two tasks never decrement count together.
        if (timer != null) {
            timer.cancel();
        }
        count = COUNT_TIME;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                // Trace: the first run posts 60 and leaves count at 59; runs keep posting 60, 59 …
                // 1, and the 61st run, seeing 0, posts what=2 and cancels itself.
                if (count > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = count;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    cancel();
                    return;
                }

                count--;
            }
        };
        // Zero delay shows the first value at once, then one tick per second.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Drops pending countdown messages so none update views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 检查是否为空
     */
    private boolean checkIsEmpty() {
        // Checks run in order and stop at the first failure, so only one toast is shown.
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_number);//请输入手机号
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast("请输入正确的手机号");//手机号错误
            return false;
        }
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_identifying_code);//请输入验证码
            return false;
        }
        return true;
    }

    //获取验证码
    private void codeRequest() {
        // The progress indicator stays up until either callback dismisses it.
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("phone", et_mobile.getText().toString().trim());
        params.put("messageFlag", "1006");

        HttpUtil.getDefault().doPostAsync(URLUtils.getCode, params, new CallbackOk() {
            @Override
            public void onResponse(String json) throws IOException {
                kProgressHUD.dismiss();
                //获取验证码成功后开始倒计时
                startCount();
                // Moves focus to the code field so the user can type the SMS code straight away.
                et_code.setFocusable(true);
                et_code.setFocusableInTouchMode(true);
                et_code.requestFocus();
                et_code.requestFocusFromTouch();
                ToastUtil.makeCenterToast(R.string.send_code_success, 0);
                et_code.setText("");
                // From here the text watcher keeps the button disabled until the handler ends the
                // countdown.
                isCountTime = true;
                setAuthEnable(false);

            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(errorMsg);
                // A failed request re-enables the button so the user can try again.
                setAuthEnable(true);
            }
        });
    }

    //验证新手机号
    private void validatingNewPhone() {
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfo.getUserId());
        params.put("newPhone", et_mobile.getText().toString().trim());
        params.put("code", et_code.getText().toString().trim());
        params.put("oldPhone", oldPhone);

        HttpUtil.getDefault().doPostAsync(URLUtils.validatingNewPhone, params, new CallbackOk() {
            @Override
            public void onResponse(String json) throws IOException {
                kProgressHUD.dismiss();

                // The dialog's only button opens MainActivity and closes this screen.
                final MyAlertDialog dialog = new MyAlertDialog(NewPhoneVerificationActivity.this).builder();
                dialog.setTitle("提示");
                dialog.setMsg("更换手机号完成");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchActivity(MainActivity.class);
                        finish();
                    }
                }).show();
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(errorMsg);
                // While a countdown runs, a failed submit leaves the code button disabled so
                // another code cannot be requested early.
                if (!isCountTime) {
                    setAuthEnable(true);
                }
            }
        });
    }
}
