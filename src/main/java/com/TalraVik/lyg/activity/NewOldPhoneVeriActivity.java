/*
 * Verifies a user's switch to a new phone number. The user types the new number, taps tv_code to
 * request an SMS code, then taps iv_finish to submit the old number, the new number, the code, and
 * the card number and card image passed in the intent. After a code is sent, a one-second Timer
 * counts down from COUNT_TIME on a background thread and posts messages to handler, which updates
 * tv_code on the main thread. The shared fields isCountTime and count decide whether tv_code may
 * be re-enabled. A successful submit shows a dialog that leads back to MainActivity.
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
import com.TalraVik.lyg.view.MyAlertDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewOldPhoneVeriActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    /**
     * Length of the resend countdown in seconds. count is reset to this value before each
     * countdown and after one ends.
     */
    public static final int COUNT_TIME = 60;
    private int count = COUNT_TIME;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True from a successful code request until handler receives the end message. While it is
     * true, neither typing the number nor a failed submit can re-enable tv_code.
     */
    private boolean isCountTime;
    private ClearEditText et_old_mobile;
    private ClearEditText et_mobile;
    private ClearEditText et_code;
    private TextView tv_code;
    private ImageView iv_finish;
    private KProgressHUD kProgressHUD;
    private String cardnumber;
    private String cardimg;

    /**
     * This Handler is created as a field while the activity is constructed, so it is bound to the
     * main looper and can touch views. Message 1 carries the seconds left in arg1 for the button
     * label; message 2 ends the countdown, stops the timer and re-enables the button.
     */
    private Handler handler = new Handler() {
        @Override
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
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_old_phone_veri);
        et_old_mobile = (ClearEditText) getView(R.id.et_old_mobile);
        et_mobile = (ClearEditText) getView(R.id.et_mobile);
        et_code = (ClearEditText) getView(R.id.et_code);
        tv_code = (TextView) getView(R.id.tv_code);
        iv_finish = (ImageView) getView(R.id.iv_finish);
        cardnumber = getIntent().getStringExtra("cardnumber");
        cardimg = getIntent().getStringExtra("cardimg");
        tv_code.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        // The button starts disabled and is enabled only once the new-number field holds a valid
        // 11-digit number.
        setAuthEnable(false);
        kProgressHUD = KProgressHUD.create(this);
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A number is validated only when it reaches exactly 11 characters and no
                // countdown is running. Any other length, or any edit during a countdown, disables
                // the button, and setAuthEnable(false) keeps the countdown label showing.
                if (s.length() == 11 && !isCountTime) {
                    if (!PhoneUtils.isPhoneNumber(s.toString())) {
                        ToastUtil.makeCenterToast(R.string.phonenum_failed);
                        // An invalid number disables the button directly and leaves its text
                        // unchanged.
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

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("新手机号验证");
    }


    /**
     * Enabling also restores the "get code" label, which is how the countdown text is replaced
     * when it ends. Disabling leaves the current label in place, so the countdown text stays
     * visible.
     */
    private void setAuthEnable(boolean isEnble) {
        tv_code.setEnabled(isEnble);
        if (isEnble) {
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
                // checkIsEmpty returns true when the input is complete, so the submit goes ahead
                // only when every check passes.
                if (checkIsEmpty()) {
                    validatingNewPhone();
                }
                break;
        }

    }

    /**
     * Any earlier timer is cancelled first so that two countdowns never decrement count at once.
     * The task runs immediately and then every 1000 ms: with COUNT_TIME at 60, it posts labels 60,
     * 59 … 1 over the first 60 runs, and on the 61st, with count at 0, it posts the end message.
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
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Pending messages are removed so that a queued tick cannot update tv_code after the
        // activity is gone. The timer is cancelled first so that no new ticks arrive.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true only when the new number is non-empty and passes PhoneUtils.isPhoneNumber, and
     * the code field is non-empty. On the first failed check it shows a centred toast and stops.
     */
    private boolean checkIsEmpty() {
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_number);
            return false;
        }

        if (!PhoneUtils.isPhoneNumber(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast("请输入正确的手机号");
            return false;
        }

        if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_identifying_code);
            return false;
        }
        return true;
    }

    private void codeRequest() {
        kProgressHUD.show();
        Map<String, String> param = new HashMap<>();
        param.put("phone", et_mobile.getText().toString().trim());
        param.put("messageFlag", "1005");
        HttpUtil.getDefault().doPostAsync(URLUtils.getCode, param, new CallbackOk() {
            @Override
            public void onResponse(String response) throws IOException {
                kProgressHUD.dismiss();
                // The countdown starts only after the server accepts the request; on failure the
                // button is re-enabled straight away instead.
                startCount();
                et_code.setFocusable(true);
                et_code.setFocusableInTouchMode(true);
                et_code.requestFocus();
                et_code.requestFocusFromTouch();
                ToastUtil.makeCenterToast(R.string.send_code_success, Toast.LENGTH_SHORT);
                et_code.setText("");
                // From here until the end message, isCountTime stops the number field's watcher
                // from re-enabling the button.
                isCountTime = true;
                setAuthEnable(false);
            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(message);
                setAuthEnable(true);
            }
        });
    }

    private void validatingNewPhone() {
        kProgressHUD.show();
        Map<String, String> param = new HashMap<>();
        // The submit combines the logged-in user's id, both numbers, the SMS code, and the card
        // number and image taken from the launching intent.
        param.put("userid", UserInfo.getUserId());
        param.put("oldphone", et_old_mobile.getText().toString().trim());
        param.put("newphone", et_mobile.getText().toString().trim());
        param.put("code", et_code.getText().toString().trim());
        param.put("cardnumber", cardnumber);
        param.put("cardimg", cardimg);
        HttpUtil.getDefault().doPostAsync(URLUtils.commitPhoneRecord, param, new CallbackOk() {
            @Override
            public void onResponse(String response) throws IOException {
                kProgressHUD.dismiss();
                final MyAlertDialog myAlertDialog = new MyAlertDialog(NewOldPhoneVeriActivity.this).builder();
                myAlertDialog.setTitle("提示");
                myAlertDialog.setMsg("更换手机号完成，48小时后在\"个人资料\"页面查看审核结果");
                myAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the confirm button opens MainActivity and finishes this screen.
                        launchActivity(MainActivity.class);
                        finish();
                    }
                }).show();

            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(message);
                // After a failed submit, the button comes back only if no countdown is running;
                // otherwise handler re-enables it when the countdown ends.
                if (!isCountTime) {
                    setAuthEnable(true);
                }
            }
        });
    }
}
