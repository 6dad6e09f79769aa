/*
 * Lets the user set a trade password by entering it twice on a custom keyboard. count tracks the
 * stage: the first finished entry is stored and the view switches to the confirm layout, and the
 * second entry is compared with it. A match sends the first entry, RSA-encrypted, together with
 * the phone and phone code from the intent. The server's data.state decides the outcome, and only
 * state "3" stores the password locally and finishes with RESULT_OK.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.PayKeyboardUtil;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.QRRSAUtils;
import com.TalraVik.lyg.utils.RSAUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.MyKeyBoardView;
import com.TalraVik.lyg.view.PayEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPayPwdActivity extends BaseActivity {
    private ImageView iv_button;
    private LinearLayout lay_one_pwd;
    private LinearLayout lay_two_pwd;
    private PayEditText payEditText;
    private MyKeyBoardView mKeyboardView;
    private PayKeyboardUtil payKeyboardUtil;

    /**
     * Number of finished entries in the current attempt: 0 before any entry, 1 after the first,
     * and 2 while a matching pair is being submitted.
     */
    private int count = 0;
    private String firstPwd;
    private String secondPwd;
    private KProgressHUD kProgressHUD;
    private TextView tv_chongzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay_pwd);
        tv_chongzhi = (TextView) getView(R.id.tv_chongzhi);
        lay_one_pwd = (LinearLayout) getView(R.id.lay_one_pwd);
        lay_two_pwd = (LinearLayout) getView(R.id.lay_two_pwd);
        payEditText = (PayEditText) getView(R.id.PayEditText_pay);
        iv_button = (ImageView) getView(R.id.iv_button);
        mKeyboardView = (MyKeyBoardView) getView(R.id.keyboard_view);
        payKeyboardUtil = new PayKeyboardUtil(this, mKeyboardView);
        kProgressHUD = KProgressHUD.create(this);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payKeyboardUtil.attachTo(payEditText);
        // First entry sets the password, second entry confirms it
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // Once count passes 2, neither branch matches, so further entries while a submit
                // is pending do nothing until resetPwdInput sets count back to 0.
                count++;
                if (count == 1) {
                    iv_button.setImageResource(R.mipmap.queren);
                    lay_one_pwd.setVisibility(View.GONE);
                    lay_two_pwd.setVisibility(View.VISIBLE);
                    // The entry is read from the field before clear() empties it for the
                    // confirmation.
                    firstPwd = payEditText.getText();
                    payEditText.clear();
                } else if (count == 2) {
                    secondPwd = payEditText.getText();
                    if (firstPwd.equals(secondPwd)) {
                        setTradePwd();
                    } else {
                        ToastUtil.show("两次输入的交易密码不一致");
                        // A mismatch restarts from the first stage with both stored entries
                        // blanked.
                        count = 0;
                        firstPwd = "";
                        secondPwd = "";
                        payEditText.clear();
                        lay_one_pwd.setVisibility(View.VISIBLE);
                        lay_two_pwd.setVisibility(View.GONE);
                    }
                }
            }
        });

        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the current field and leaves count untouched, so a user on
                // the confirm stage stays there.
                payEditText.clear();
            }
        });
    }

    /**
     * Returns to the first-entry layout but leaves firstPwd and secondPwd as they are. The state
     * "3" branch relies on this, because it runs after this reset.
     */
    private void resetPwdInput() {
        count = 0;
        payEditText.clear();
        lay_one_pwd.setVisibility(View.VISIBLE);
        lay_two_pwd.setVisibility(View.GONE);
    }

    private void setTradePwd() {
        kProgressHUD.show();
        Map<String, String> param = new HashMap<>();
        param.put("userId", UserInfo.getUserId());
        param.put("phone", getIntent().getStringExtra("phone"));
        param.put("phoneCode", getIntent().getStringExtra("phoneCode"));
        // Only firstPwd is sent. It equals secondPwd here, because setTradePwd is reached only
        // after the equality check.
        param.put("tranPwd", QRRSAUtils.encryptByPublicKey(firstPwd, RSAUtils.pubKey));
        HttpUtil.getDefault().doPostAsync(URLUtils.setTradePwd, param, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                // The entry is reset before the response is parsed, so every outcome, including
                // the failure states, starts the next attempt at the first stage.
                resetPwdInput();
                try {
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                    String state = jsonObject.getString("state");
                    // States "0", "1" and "2" each show a fixed message: the phone is not the one
                    // bound to the account, the code does not match the phone, or the code is
                    // wrong. Any value other than these and "3" shows nothing.
                    if (state.equals("0")) {
                        ToastUtil.show("请使用与账号绑定的手机号");
                    } else if (state.equals("1")) {
                        ToastUtil.show("验证码与手机号不匹配");
                    } else if (state.equals("2")) {
                        ToastUtil.show("验证码输入错误");
                    } else if (state.equals("3")) {
                        ToastUtil.show(jsonObject.getString("message"));
                        // The stored copy is the encrypted confirmation entry under the key
                        // "pay_pwd", and RESULT_OK tells the caller that the password is set.
                        PreferenceUtil.getInstance().putPreferences("pay_pwd", QRRSAUtils.encryptByPublicKey(secondPwd, RSAUtils.pubKey));
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A response missing data, state, or the message read for state "3" lands here
                    // and shows a generic failure toast.
                    e.printStackTrace();
                    ToastUtil.show("设置交易密码失败");
                }
            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
                resetPwdInput();
                ToastUtil.makeCenterToast(message);
            }
        });
    }
}
