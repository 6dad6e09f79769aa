/*
 * Collects a name and an ID card number, posts them with the current user id for real-name
 * verification, and on a result of 1 marks the user as certified and closes. The submit label
 * doubles as a 60-second countdown: onClick validates the fields, sends the request and starts a
 * Timer whose background task posts tick messages to the handler, which alone changes the label
 * and the isCountTime flag. While that flag is set, further taps on submit are ignored, and
 * onDestroy stops the timer and drops any queued messages.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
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

/**
 * 实名认证
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText et_cer_name, et_cer_card;
    private TextView     tv_shimingrenzheng;
    private KProgressHUD kProgressHUD;
    /**
     * Seconds left; it is decremented on the timer thread and reset to COUNT_TIME by the handler
     * when the countdown ends.
     */
    private int          count       = 60;
    //固定倒计时60秒
    public static final int COUNT_TIME = 60;
    private Timer            timer;    //调度器
    private TimerTask        timerTask;
    /**
     * Set by the first tick message rather than at the moment of submitting, and cleared when the
     * countdown finishes; onClick reads it to block another submit.
     */
    private boolean          isCountTime;
    /**
     * Created on the main thread, so messages sent from the Timer thread are handled on the main
     * thread, where the TextView may be updated.
     */
    private Handler          handler     = new Handler() {
        public void handleMessage(Message msg) {
            //进行UI操作
            if (msg.what == 1) {
                isCountTime = true;
                tv_shimingrenzheng.setText(msg.arg1 + "S");
            }
            // A what-2 message arrives once count reaches 0; cancelling here stops the TimerTask,
            // and the reset lets a later submit count down from 60 again.
            if (msg.what == 2) {
                timer.cancel();  //中断定时器
                count = COUNT_TIME;    //计时重置
                isCountTime = false;
                tv_shimingrenzheng.setText("提交");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        et_cer_name = (ClearEditText) findViewById(R.id.et_cer_name);
        et_cer_card = (ClearEditText) findViewById(R.id.et_cer_card);
        tv_shimingrenzheng = (TextView) findViewById(R.id.tv_shimingrenzheng);
        tv_shimingrenzheng.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        kProgressHUD = KProgressHUD.create(this);
    }

    @Override
    protected void onDestroy() {
        // timer stays null if submit was never tapped.
        if (timer != null) {
            timer.cancel();
        }
        // A null token removes every pending message, so no tick updates the label after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns false and toasts the first empty field, name before card; it checks the untrimmed
     * text, while cerriQuest sends trimmed values.
     */
    private boolean checkIsEmpty() {
        if (TextUtils.isEmpty(et_cer_name.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_name);
            return false;
        }
        if (TextUtils.isEmpty(et_cer_card.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_sfzh);
            return false;
        }
        return true;
    }

    /**
     * 提交按钮开启倒计时效果
     */
    public void startCount() {
        // Each countdown gets a new Timer; the previous one was cancelled in the what-2 branch
        // before isCountTime allowed another start.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // With count starting at 60 and one run per second from now, the label shows 60S
                // down to 1S; the 61st run, about 60 seconds in, finds 0 and sends what 2 without
                // decrementing.
                if (count > 0) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = count;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    return;
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void cerriQuest() {
        kProgressHUD.show();
        // Name and card are trimmed before sending; userId comes from the stored login.
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("user_uname", et_cer_name.getText().toString().trim());
        map.put("anchor_card", et_cer_card.getText().toString().trim());
        HttpUtil.getDefault().doPostAsync(URLUtils.validatingCard, map, new CallbackOk() {
            @Override
            public void onResponse(String resultJson) throws IOException {
                kProgressHUD.dismiss();
                try {
                    JSONObject object = new JSONObject(resultJson);
                    // Expects the status under result.res; a missing key lands in the
                    // JSONException branch, which only logs, after the progress HUD has already
                    // been dismissed.
                    JSONObject jsonObject = object.getJSONObject("result");

                    int res = jsonObject.getInt("res");
                    if (res == 1) {
                        ToastUtil.show("实名认证成功");
                        // Saves the certification flag in UserInfo; TalraVikActivity sends users
                        // here until UserInfo.isRzbz reports them as certified.
                        UserInfo.setRzbz("1");
                        finish();
                    } else {
                        ToastUtil.show("姓名或身份证号输入有误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_shimingrenzheng) {
            if (!checkIsEmpty()) {
                return;
            }
            // The request and the countdown start together, so a failed request still keeps submit
            // locked until the 60 seconds run out.
            if (!isCountTime) {
                cerriQuest();
                startCount();
            }
        }
    }
}
