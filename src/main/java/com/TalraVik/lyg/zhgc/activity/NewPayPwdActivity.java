/*
 * Runs a two-step entry of a trade password on a custom keyboard, then sends it to the server.
 * Each finished input advances count: the first entry is kept, and the second is compared with it.
 * A match calls setTradePwd, which posts the user id, the phone and phoneCode intent extras and
 * the RSA-encrypted password. The response's data.state decides the outcome: "3" keeps an
 * encrypted copy under "pay_pwd", returns RESULT_OK and finishes. Any other state, a parse failure
 * or a network error goes through resetPwd back to the first step.
 */
package com.TalraVik.lyg.zhgc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.bean.UserInfo;
import com.TalraVik.lyg.zhgc.utils.HttpUtils;
import com.TalraVik.lyg.zhgc.utils.PayKeyboardUtil;
import com.TalraVik.lyg.zhgc.utils.PreferenceUtil;
import com.TalraVik.lyg.zhgc.utils.QRRSAUtils;
import com.TalraVik.lyg.zhgc.utils.RSAUtils;
import com.TalraVik.lyg.zhgc.utils.ToastUtil;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.MyKeyBoardView;
import com.TalraVik.lyg.zhgc.view.PayEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPayPwdActivity extends BaseActivity{
    private MyKeyBoardView mKeyboardView;
    private PayEditText payEditText;
    private PayKeyboardUtil payKeyboardUtil;
    HttpUtils httpUtils = new HttpUtils();
    private LinearLayout lay_one_pwd;
    private LinearLayout lay_two_pwd;
    private TextView tv_chongzhi;
    /**
     * Number of finished entries in the current attempt: 1 after the first, 2 after the
     * confirmation. Further finished inputs only raise it past 2 and do nothing until it returns
     * to 0.
     */
    private int count;
    private ImageView iv_button;
    private String firstPwd;
    private String secondPwd;
    private KProgressHUD kProgressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay_pwd);
        tv_chongzhi = (TextView)getView(R.id.tv_chongzhi);
        lay_one_pwd = (LinearLayout)getView(R.id.lay_one_pwd);
        lay_two_pwd = (LinearLayout)getView(R.id.lay_two_pwd);
        payEditText = (PayEditText) getView(R.id.PayEditText_pay);
        iv_button = (ImageView)getView(R.id.iv_button);
        mKeyboardView = (MyKeyBoardView) getView(R.id.keyboard_view);
        // The keyboard helper is built on the keyboard view and attached to the edit text below,
        // so key presses fill the password field.
        payKeyboardUtil = new PayKeyboardUtil(this,mKeyboardView);
        kProgressHUD = KProgressHUD.create(this);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        payKeyboardUtil.attachTo(payEditText);
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String inputPassword) {
                count ++;
                if(count == 1){
                    iv_button.setImageResource(R.mipmap.queren);
                    lay_one_pwd.setVisibility(View.GONE);
                    lay_two_pwd.setVisibility(View.VISIBLE);
                    // The text is read before clear(), since clearing first would lose the first
                    // entry.
                    firstPwd = payEditText.getText();
                    payEditText.clear();
                }else if(count == 2){
                    secondPwd = payEditText.getText();
                    // firstPwd is set here because count can only reach 2 after the count == 1
                    // branch stored it.
                    if(firstPwd.equals(secondPwd)){
                       setTradePwd();
                    }else{
                        ToastUtil.show("两次输入的交易密码不一致");
                        // Same state as resetPwd: the user starts over from the first entry.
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
            public void onClick(View view) {
                // Only the current field is cleared; count and firstPwd stay, so the user stays on
                // the same step.
                payEditText.clear();
            }
        });
    }

    private void setTradePwd() {
        kProgressHUD.show();
        Map<String,Object> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        // phone and phoneCode are read from the launching intent; a missing extra puts null into
        // the map.
        map.put("phone",getIntent().getStringExtra("phone"));
        map.put("phoneCode",getIntent().getStringExtra("phoneCode"));
        // Only firstPwd is sent, which equals secondPwd at this point.
        map.put("tranPwd",QRRSAUtils.encryptByPublicKey(firstPwd, RSAUtils.pubKey));
        httpUtils.postMap(URLUtils.setTradePwd, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                kProgressHUD.dismiss();
                try {
                    // Expects a body like {"data":{"state":...}}; a missing key throws
                    // JSONException, which the catch below turns into a reset.
                    JSONObject json = new JSONObject(result).getJSONObject("data");
                    String code = json.getString("state");
                    if(code.equals("0")){
                        ToastUtil.show("请使用与账号绑定的手机号");
                    }else if(code.equals("1")){
                        ToastUtil.show("验证码与手机号不匹配");
                    }else if(code.equals("2")){
                        ToastUtil.show("验证码输入错误");
                    }else if(code.equals("3")){
                        ToastUtil.show(json.getString("message"));
                        // Stored encrypted with the same public key as the value sent to the
                        // server.
                        PreferenceUtil.getInstance().putPreferences("pay_pwd",QRRSAUtils.encryptByPublicKey(secondPwd, RSAUtils.pubKey));
                        Intent intent = new Intent();
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // password was set.
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    // Every state other than "3", including unlisted values, resets so the user
                    // can try again.
                    if(!code.equals("3")){
                        resetPwd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("设置交易密码失败");
                    resetPwd();
                }
            }

            @Override
            public void onError(String error) {
                // The HUD is dismissed on error as well, so it doesn't stay over the screen.
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(error);
                resetPwd();
            }
        });

    }

    /**
     * Clears both stored entries and the field, and shows the first-entry layout again.
     */
    private void resetPwd() {
        count = 0;
        firstPwd = "";
        secondPwd = "";
        payEditText.clear();
        lay_one_pwd.setVisibility(View.VISIBLE);
        lay_two_pwd.setVisibility(View.GONE);
    }
}
