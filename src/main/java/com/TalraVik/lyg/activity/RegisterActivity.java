/*
 * Registers a new account by phone number. The user requests an SMS code, fills in the code, the
 * password twice and an optional invite code, ticks the agreement box, and submits. tv_code is the
 * send-code button; a TextWatcher enables it only while the phone field holds exactly 11
 * characters and no countdown is running. After a code is sent, a Timer posts one message per
 * second to handler, which updates the button text and, when time runs out, clears isCountTime and
 * re-enables the button. A successful registration stores the returned user fields in UserInfo,
 * opens MainActivity and closes both this screen and any open LoginActivity.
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.RSAUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Length of the resend countdown in seconds; count is set back to this before each run and
     * again after it ends.
     */
    public static final int COUNT_TIME = 60;
    private int count = COUNT_TIME;
    private TextView iv_login,tv_now_register,tv_code;

    private TextView tv_register_protocol; //协议入口
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True from a successful code send until the countdown finishes; while it is set, typing in
     * the phone field cannot re-enable tv_code.
     */
    private boolean isCountTime;

    private CheckBox cb_register;//注册勾选协议

    private KProgressHUD kProgressHUD;

    private ClearEditText et_mobile, et_pwd;
    private ClearEditText et_pwd_again, et_code;
    private ClearEditText et_pwd_yqm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_mobile = (ClearEditText) findViewById(R.id.et_mobile);
        et_code = (ClearEditText) findViewById(R.id.et_code);
        et_pwd = (ClearEditText) findViewById(R.id.et_pwd);
        et_pwd_again = (ClearEditText) findViewById(R.id.et_pwd_again);
        iv_login = (TextView) findViewById(R.id.iv_login);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_now_register = (TextView) findViewById(R.id.tv_now_register);
        cb_register = (CheckBox) findViewById(R.id.cb_register);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);
        et_pwd_yqm = (ClearEditText)findViewById(R.id.et_pwd_yqm);

        tv_register_protocol.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_now_register.setOnClickListener(this);
        kProgressHUD = KProgressHUD.create(this);
        // The code button starts disabled because the phone field is empty; the watcher below
        // turns it on.
        setAuthEnable(false);
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, not the characters; 10 or 12 characters both disable
                // the button.
                if (s.length() == 11 && !isCountTime) {
                    setAuthEnable(true);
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
     * The label is replaced only when enabling; when disabling, the current text, such as the
     * countdown, stays so the handler can keep updating it.
     */
    private void setAuthEnable(boolean enable) {
        tv_code.setEnabled(enable);
        if(enable){
            tv_code.setText(R.string.get_auth_code);
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        }else{
            tv_code.setTextColor(Color.parseColor("#4d81f3"));
        }
    }

    public void startCount() {
        // Any earlier timer is cancelled first so two countdowns never tick the same count field.
        if (timer != null) {
            timer.cancel();
        }
        count = COUNT_TIME;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {

                // Runs on the timer thread, so the UI change is passed through handler. With
                // COUNT_TIME at 60, the first tick fires at once with 60, then 59 down to 1 one
                // second apart; the tick after 1 sees 0 and sends message 2.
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
                // Decremented after every tick, the final one included.
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private Handler handler = new Handler() {
        // Runs on the main thread: what 1 shows the remaining seconds, and what 2 stops the timer,
        // resets count and restores the button.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {

                tv_code.setText(msg.arg1+"s重新获取");
            }
            if (msg.what == 2) {
                timer.cancel();
                count = COUNT_TIME;
                isCountTime = false;
                setAuthEnable(true);
            }
        };
    };

    @Override
    protected void onDestroy() {
        // Stops the timer and drops queued messages so no tick touches the views of a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Checks run in order and only the first problem is toasted: phone, code, password, repeated
     * password, then an exact match of the two untrimmed passwords.
     */
    private boolean checkIsEmpty() {
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_number);
            return false;
        }
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_identifying_code);
            return false;
        }
        if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_pwd);
            return false;
        }
        if (TextUtils.isEmpty(et_pwd_again.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.again_set_pwd);
            return false;
        }
        if (!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.set_pwd_buyiyang);
            return false;
        }
        return true;
    }

    private void codeRequest() {
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("phone", et_mobile.getText().toString().trim());
        params.put("messageFlag", "1002");
        HttpUtil.getDefault().doPostAsync(URLUtils.getCode, params, new CallbackOk() {
            @Override
            public void onResponse(String result) throws IOException {
                // On success the countdown starts, focus moves to the cleared code field, and
                // isCountTime plus setAuthEnable(false) keep the button disabled while it counts.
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
                // On failure no countdown starts, so the button is enabled again at once for a
                // retry.
                setAuthEnable(true);
            }
        });
    }


    private void loginMobileRequest() {
        kProgressHUD.show();
        Map params = new HashMap();
        params.put("phone",et_mobile.getText().toString().trim());
        params.put("code",et_code.getText().toString().trim());
        // Only the trimmed password goes through RSAUtils.encryptByPublic; the other fields are
        // sent as typed, after trimming.
        params.put("password", RSAUtils.encryptByPublic(et_pwd.getText().toString().trim()));
        // phoneid comes from the stored "regId" preference, or an empty string if none is stored.
        params.put("phoneid", PreferenceUtil.getInstance().getPreferences("regId",""));
        params.put("proCode",et_pwd_yqm.getText().toString().trim()+"");

        HttpUtil.getDefault().doPostAsync(URLUtils.registerUser, params, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                try {
                    kProgressHUD.dismiss();

                    // Every key read below must be present in the "data" object; a missing one
                    // throws JSONException, which shows the failure toast and does not open
                    // MainActivity.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    UserInfo.setUserId(jsonObject.getString("id"));
                    UserInfo.setRzbz(jsonObject.getString("rzbz"));
                    UserInfo.setValidationQrCode(jsonObject.getString("validationQrCode"));
                    UserInfo.setTgm(jsonObject.getString("proCode"));
                    // usermoney is read as a double and stored as its string form, so 12 becomes
                    // "12.0".
                    UserInfo.setUserMoney(jsonObject.getDouble("usermoney")+"");

                    launchActivity(MainActivity.class);
                    // LoginActivity.mInstance is a static reference; finishing it together with
                    // this screen leaves neither login nor registration under MainActivity.
                    if (LoginActivity.mInstance != null) {
                        LoginActivity.mInstance.finish();
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.makeCenterToast("注册失败");
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(msg);
                // Re-enables the code button only if no countdown is running.
                setAuthEnable(!isCountTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                codeRequest();
                break;
            case R.id.tv_now_register:
                // The agreement box is checked before the fields, so with it unticked only the
                // agreement toast appears.
                if(cb_register.isChecked()){
                    if (checkIsEmpty()) {
                        loginMobileRequest();
                    }
                }else{
                    ToastUtil.show(R.string.gouxuanmianzexieyi);
                }
                break;
            case R.id.tv_register_protocol:
                // Opens SpanTextActivity with helpFlag "1" from the agreement link.
                Bundle bundle1 = new Bundle();
                bundle1.putString("helpFlag", "1");
                launchActivity(SpanTextActivity.class, bundle1);
                break;
            default:
                break;
        }
    }
}
