/*
 * Password login screen: checks that the phone and password fields are filled, then posts the
 * phone, the RSA-encrypted password and the stored "regId" value to the login endpoint. On success
 * it copies the returned user fields into the static UserInfo. It then finishes the host, which
 * must be a LoginActivity because the success path casts getActivity() to that class. MainActivity
 * is launched first only when getIsLoginout() returns 1. The register and forgot-password links
 * only open other activities.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.ForgetPwdActivity;
import com.TalraVik.lyg.activity.LoginActivity;
import com.TalraVik.lyg.activity.MainActivity;
import com.TalraVik.lyg.activity.RegisterActivity;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.QRRSAUtils;
import com.TalraVik.lyg.utils.RSAUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码登录
 */

public class PwdLoginFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * iv_login is a TextView that works as the login button through onClick.
     */
    private TextView iv_login, tv_now_register, tv_forgot_pwd;
    private KProgressHUD kProgressHUD;

    public static PwdLoginFragment newInstance() {
        return new PwdLoginFragment();
    }

    private ClearEditText et_mobile, et_pwd;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pwd_login, container, false);
        et_mobile = (ClearEditText) view.findViewById(R.id.et_mobile);
        et_pwd = (ClearEditText) view.findViewById(R.id.et_pwd);
        iv_login = (TextView) view.findViewById(R.id.iv_login);
        tv_now_register = (TextView) view.findViewById(R.id.tv_now_register);
        tv_forgot_pwd = (TextView) view.findViewById(R.id.tv_forgot_pwd);
        iv_login.setOnClickListener(this);
        tv_now_register.setOnClickListener(this);
        tv_forgot_pwd.setOnClickListener(this);
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns and never blocks login: the toast shows when the text reaches exactly
                // 11 characters and the first is not "1", so "23456789012" warns but "13800000000"
                // does not.
                if (s.length() == 11 && !s.toString().startsWith("1")) {
                    ToastUtil.makeCenterToast(R.string.phonenum_failed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Created here but shown only when a login request starts.
        kProgressHUD = KProgressHUD.create(getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_login:
                // checkIsEmpty returns true only when both fields hold text, so false stops here
                // after its toast.
                if (!checkIsEmpty()) {
                    return;
                }
                loginByPassword();
                break;
            case R.id.tv_now_register:
                launchActivity(RegisterActivity.class);
                break;
            case R.id.tv_forgot_pwd:
                bundle = new Bundle();
                bundle.putString("title", "忘记密码");
                launchActivity(ForgetPwdActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private boolean checkIsEmpty() {
        // The phone is checked first, so with both fields empty only the number toast appears;
        // whitespace counts as text here but is trimmed before sending.
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_number);
            return false;
        }
        if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.input_pwd);
            return false;
        }
        return true;
    }

    private void loginByPassword() {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("phone", et_mobile.getText().toString().trim());

        // The trimmed password is encrypted with the public key RSAUtils.pubKey, and only the
        // ciphertext is sent.
        map.put("password", QRRSAUtils.encryptByPublicKey(et_pwd.getText().toString().trim(), RSAUtils.pubKey));
        // The saved "regId" preference goes as phoneid, or the given default if none is saved.
        map.put("phoneid",  PreferenceUtil.getInstance().getPreferences("regId",""));

        HttpUtil.getDefault().doPostAsync(URLUtils.loginByPassWord, map, new CallbackOk() {
            @Override
            public void onResponse(String data) throws IOException {
                try {
                    // The HUD is dismissed before parsing, so it also goes away when parsing
                    // fails; a JSONException is only printed and the screen stays open with no
                    // message.
                    kProgressHUD.dismiss();
                    JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                    // Fields are read in order, and getString throws when a key is absent, so
                    // fields after a missing one are not copied into UserInfo.
                    UserInfo.setUserId(jsonObject.getString("id"));
                    UserInfo.setRzbz(jsonObject.getString("rzbz"));
                    UserInfo.setValidationQrCode(jsonObject.getString("validationQrCode"));
                    // The balance is parsed as a double and stored as text, so 12.5 becomes "12.5"
                    // and 10 becomes "10.0".
                    UserInfo.setUserMoney(jsonObject.getDouble("usermoney") + "");
                    UserInfo.setTgm(jsonObject.getString("proCode"));
                    if (((LoginActivity) getActivity()).getIsLoginout() == 1) {
                        launchActivity(MainActivity.class);
                    }
                    getActivity().finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                // The server's message is shown as received.
                ToastUtil.makeCenterToast(msg);
            }
        });
    }
}
