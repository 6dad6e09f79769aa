/*
 * Sets a new password after two matching entries pass CheckUtils.ispsd. The flag extra chooses the
 * path: 0 (forgotten password) sends the phone extra to URLUtils.forgetPassword, and 1 (change
 * password) sends the UserInfo user id to URLUtils.updatepassword. The password is encrypted with
 * RSAUtils.encryptByPublic before posting, and a success toast closes the screen.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.CheckUtils;
import com.TalraVik.lyg.utils.RSAUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity{

    private ImageView iv_close;
    private TextView tv_reset_pwd;
    private ClearEditText et_pwd, et_pwd_again;
    private int flag;//1: 修改密码进入; 0: 忘记密码进入
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // Defaults to 1, so an Intent without a flag takes the change-password path.
        flag = getIntent().getIntExtra("flag",1);
        phone = getIntent().getStringExtra("phone");
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_pwd = (ClearEditText) findViewById(R.id.et_pwd);
        et_pwd_again = (ClearEditText) findViewById(R.id.et_pwd_again);
        tv_reset_pwd = (TextView) findViewById(R.id.tv_reset_pwd);
        tv_reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkIsEmpty()) {
                    forgetPwdRequest();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void forgetPwdRequest(){
        Map<String,String>params = new HashMap<>();
                // Any flag other than 0 or 1 adds neither field, and the URL choice below then
                // picks forgetPassword.
                if(flag==0){
                    params.put("phone",phone);
                }else if(flag==1){
                    params.put("userId",UserInfo.getUserId());
                }
         // Validation uses the untrimmed text, while the value encrypted and sent here is trimmed.
         params.put("password", RSAUtils.encryptByPublic(et_pwd.getText().toString().trim()));
        HttpUtil.getDefault().doPostAsync(flag==1?URLUtils.updatepassword:URLUtils.forgetPassword, params, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                ToastUtil.makeCenterToast("修改成功");
                finish();
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                // On error the message is shown and the screen stays open for another try.
                ToastUtil.makeCenterToast(msg);
            }
        });
    }
    /**
     * Stops at the first failing check; the CheckUtils.ispsd rule runs last, only after both
     * entries match.
     */
    private boolean checkIsEmpty() {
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
        if (!CheckUtils.ispsd(et_pwd.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.mimayanzheng);
            return false;
        }
        return true;
    }
}
