/*
 * Handles the last step of resetting the login password. It checks a new password and its repeat,
 * encrypts the password with a public key and posts it together with a stored authCode. On an "ok"
 * result it shows a dialog whose button closes the screen. The BaseActivity hooks divide the
 * setup: bindLayout supplies the layout, initView binds the views and registers this activity as
 * the click listener, and doBusiness sets the title and adds the activity to ActivityCollector.
 * Clicks go through onClick, which validates the input and then calls forgetpwd. forgetpwd builds
 * and signs the request and turns the result into a toast or the success dialog.
 */
package com.qualario.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.application.ActivityCollector;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.ForgetPwdReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;
import com.qualario.perference.SharePreferencesUtils;

/**
 * 类描述：修改密码
 */
public class ReSetPwdNextActivity extends BaseActivity {
    private TextView title_tx;
    private LinearLayout title_back;
    HttpUtils httpUtils = new HttpUtils();
    private ImageView ima_arrow;
    private TextView arrow_tx;
    private Button sure_btn;
    private EditText pwd_edt;
    private EditText pwd_next_edt;

    @Override
    public int bindLayout() {
        return R.layout.layout_set_pwd_next;
    }

    @Override
    public void initView() {
        title_tx = (TextView) findViewById(R.id.title_textview);
        title_back = (LinearLayout) findViewById(R.id.title_back_btn);
        // The activity itself is the listener for both the back button and the confirm button;
        // onClick tells them apart by view id.
        title_back.setOnClickListener(this);
        ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
        arrow_tx = (TextView) findViewById(R.id.arrow_tx);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(this);
        pwd_edt = (EditText) findViewById(R.id.pwd_edt);
        pwd_next_edt = (EditText) findViewById(R.id.pwd_next_edt);
    }

    @Override
    public void doBusiness(Context mContext) {
        title_tx.setText("重置登录密码");
        ActivityCollector.addActivity(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Both fields are read before the switch, so they are read even when the click is on the
        // back button.
        String pwd_edt_string = pwd_edt.getText().toString();
        String pwd_next_edt_string = pwd_next_edt.getText().toString();
        switch (v.getId()) {
            case R.id.sure_btn:
                // The checks run in a fixed order: new password empty, format rule, repeat empty,
                // mismatch, then network. The first check that fails shows a toast and returns, so
                // a request goes out only if every check passes. For example, "abc123" and
                // "abc124" pass the first three checks and stop at the mismatch.
                if (TextUtils.isEmpty(pwd_edt_string)) {
                    Toast.makeText(this, "新登录密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidatyUtils.checkPassWord(pwd_edt_string)) {
                    GlobalUtil.showToast(this, "密码由6-16位数字、字母、特殊字符中的至少两种形式组成");
                    return;
                }
                if (TextUtils.isEmpty(pwd_next_edt_string)) {
                    Toast.makeText(this, "重复新登录密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd_edt_string.equals(pwd_next_edt_string)) {
                    Toast.makeText(this, "两次密码输入不一致请重新输入！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                forgetpwd(pwd_edt_string);
                break;
            case R.id.title_back_btn:
                finish();
                break;
        }
    }

    /**
     * 提交重置后的登录密码
     */
    private void forgetpwd(String pwd_edt_string) {
        ForgetPwdReqData req = new ForgetPwdReqData();
        try {
            // The plain password is never put in the request; only the result of encrypting it
            // with Configure.public_key is. If encryption throws, the trace is printed,
            // setLoginPwd is never called, and the request is still sent.
            req.setLoginPwd(EncryptUtils.encrypt(pwd_edt_string, Configure.public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        // The value stored in preferences under the key "authCode" is sent with the request.
        String authCode = SharePreferencesUtils.readToken(this, "authCode");
        req.setAuthCode(authCode);
        try {
            // Signing comes after every other field is set, so the signature call sees the
            // complete request.
            req.setSign(Signature.getSign(req));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://service.example/appService/account/forgetpwd", json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // No progress dialog is shown for this request. If parsing fails, the callback
                // prints the trace and returns without telling the user anything.
                JsonRootBean bean = null;
                try {
                    bean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                BaseResObject base = (BaseResObject) JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
                // An "ok" result opens the success dialog. Any other result shows the server's
                // errorText from the response body.
                if ("ok".equals(bean.getResult())) {
                    showDialog();
                } else {
                    Toast.makeText(ReSetPwdNextActivity.this, base.getErrorText(), Toast.LENGTH_SHORT).show();
                }
            }
        @Override
            public void onError(String meg) {
                super.onError(meg);
                // A network or transport error is shown to the user as the raw message passed to
                // onError.
                Toast.makeText(ReSetPwdNextActivity.this, meg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDialog(){
        // Only the left-button handler acts: it dismisses the dialog and finishes this activity.
        // The right-button handler does nothing.
        MyDialog dialog = new MyDialog(ReSetPwdNextActivity.this, R.style.MyDialog, "重置登录密码成功!", "确定", "", new MyDialog.DialogClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog) {

            }
            @Override
            public void onLeftBtnClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
