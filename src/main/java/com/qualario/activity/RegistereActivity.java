/*
 * Runs a phone-number registration form in three network steps that must happen in order: a
 * picture code is fetched and checked, only then is an SMS code requested for the entered number,
 * and finally the number, SMS code and encrypted password are posted to create the account. The
 * single click listener onclick drives the steps: the SMS button opens the picture-code panel and
 * locks the form, the confirm button verifies the typed picture code, and the register button
 * validates every input before posting. Each request carries the device id, app version and a
 * signature, is turned into JSON with JsonUtils and goes through the shared httpUtils. Every reply
 * from the picture-code check unlocks the form again, and a successful registration stores the
 * returned id as the token and marks the user logged in.
 */
package com.qualario.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.application.ActivityCollector;
import com.qualario.application.LTGActivity;
import com.qualario.bean.entity.RegistGetPhoneNumberBean;
import com.qualario.bean.entity.RegistPicYanzhengBean;
import com.qualario.bean.entity.RegistUserBean;
import com.qualario.bean.requst.ApplyPicVerifyCodeReqData;
import com.qualario.bean.requst.ApplyVerifyCodeReqData;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.RegisterReqData;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.HttpUtils.HttpCallBack;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.BhesUtils;
import com.qualario.views.CountDown;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;
import com.dortafen.perference.LYGPerference;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//注册界面
public class RegistereActivity extends LTGActivity {
    private Button smsCodeBt, sure_btn;
    private ImageView close;
    private TextView xieyi1;
    /**
     * Form inputs: mobile_edt holds the phone number, smsCodeEt the SMS code, set_dl_edt the login
     * password, and cz_srmm_edittext the picture code typed inside the cz_mm_layout panel.
     */
    private EditText mobile_edt, smsCodeEt, set_dl_edt, cz_srmm_edittext;
    private Button zc_btn;
    private RelativeLayout cz_mm_layout;
    private CheckBox zc_yd_checkbox;
    /**
     * Shows the picture code; tapping it fetches a new one.
     */
    private ImageView imageView;

    //	注册短信验证码
    protected String respMesCode;
    /**
     * Created anew on every refreshYanzhengma call and bound to the main looper, so picture bytes
     * from the network callback are decoded and shown on the UI thread.
     */
    private Handler mHandler;
    /**
     * Media type for the raw OkHttp request built in refreshYanzhengma; the other requests go
     * through postJson instead.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    // 设备IMEI
    private String imei;
    // IP地址
    private String ipAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is set, which is why the no-title
        // request above comes before this call and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registere);
        this.imei = Constants.getImei();
        this.ipAddress = Constants.getLocalIpAddress();
        TextView title_register = (TextView) RegistereActivity.this.findViewById(R.id.title_textview);
        title_register.setText("注册");
        LinearLayout title_back_btn = (LinearLayout) RegistereActivity.this.findViewById(R.id.title_back_btn);
        title_back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistereActivity.this.finish();
            }
        });

        // Runs after setContentView because every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    /**
     * One client instance, created with the activity, is used by all four requests below.
     */
    HttpUtils httpUtils = new HttpUtils();

    /*****************************
     * 初始化控件
     *********************************/
    private void initView() {
        mobile_edt = (EditText) findViewById(R.id.mobile_edt);

        set_dl_edt = (EditText) findViewById(R.id.set_dl_edt);
        smsCodeBt = (Button) findViewById(R.id.smsCodeBt);
        smsCodeEt = (EditText) this.findViewById(R.id.smsCodeEt);
        zc_btn = (Button) findViewById(R.id.zc_btn);
        // Every clickable view shares the onclick listener, which dispatches on the view id.
        smsCodeBt.setOnClickListener(onclick);
        zc_btn.setOnClickListener(onclick);
        zc_yd_checkbox = (CheckBox) findViewById(R.id.zc_yd_checkbox);
        xieyi1 = (TextView) findViewById(R.id.xieyi1);
        xieyi1.setOnClickListener(onclick);
        cz_mm_layout = (RelativeLayout) this.findViewById(R.id.cz_mm_layout);
        imageView = (ImageView) findViewById(R.id.yanzhengma_imageview);
        imageView.setOnClickListener(onclick);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(onclick);
        cz_srmm_edittext = (EditText) this.findViewById(R.id.cz_srmm_edittext);
        close = (ImageView) this.findViewById(R.id.close);
        close.setOnClickListener(onclick);
    }

    OnClickListener onclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four inputs are read on every click, whichever view fired; mobile and SMS code
            // are trimmed, while the login password and picture code are kept as typed, so spaces
            // count toward the password rules.
            String mobile_edt_string = mobile_edt.getText().toString().trim();
            String smsCodeEt_string = smsCodeEt.getText().toString().trim();
            String pwd_edt_string = set_dl_edt.getText().toString();
            String cz_srmm_edittext_String = cz_srmm_edittext.getText().toString();

            switch (v.getId()) {
                // Validates the number locally, then checks connectivity, and only then opens the
                // picture-code panel; the SMS itself is requested later, once getVerifyPicCode
                // gets an ok.
                case R.id.smsCodeBt:
                    if (TextUtils.isEmpty(mobile_edt_string)) {
                        Toast.makeText(RegistereActivity.this,
                                "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (!BhesUtils.validateMobile(mobile_edt_string)) {
                        GlobalUtil.showToast(RegistereActivity.this,
                                "手机号码格式不正确，请重新输入！");
                    } else {
                        // 判断网络连接状态，移动网络和WiFi都未连接时提示
                        ConnectivityManager connectMgr = (ConnectivityManager) RegistereActivity.this.getSystemService(RegistereActivity.this.CONNECTIVITY_SERVICE);
                        // Either network type being connected is enough; a null NetworkInfo, as on
                        // a device without that network type, counts as disconnected.
                        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if ((mobNetInfo == null || !mobNetInfo.isConnected())
                                && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                            Toast.makeText(RegistereActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // While the panel is open the three inputs can't take focus and the SMS
                        // and register buttons ignore taps, so the number can't change between the
                        // picture check and the SMS request; close and each reply from
                        // getVerifyPicCode undo this lock.
                        cz_mm_layout.setVisibility(View.VISIBLE);
                        mobile_edt.setFocusable(false);
                        mobile_edt.setFocusableInTouchMode(false);

                        smsCodeEt.setFocusable(false);
                        smsCodeEt.setFocusableInTouchMode(false);

                        set_dl_edt.setFocusable(false);
                        set_dl_edt.setFocusableInTouchMode(false);

                        smsCodeBt.setClickable(false);
                        zc_btn.setClickable(false);
                        refreshYanzhengma();//获取图片验证码
                    }

                    break;
                // Only checks that a picture code was typed; the mobile read above is passed on as
                // is, since it was validated when the panel opened and has been locked since.
                case R.id.sure_btn:

                    if (TextUtils.isEmpty(cz_srmm_edittext_String)) {
                        Toast.makeText(RegistereActivity.this,
                                "图片验证码不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        getVerifyPicCode(mobile_edt_string, cz_srmm_edittext_String);//校验图片验证码
                    }


                    break;
                // Closing discards the typed picture code and undoes the lock from the smsCodeBt
                // case; of the three requestFocus calls the last wins, leaving the login password
                // field focused.
                case R.id.close:
                    cz_mm_layout.setVisibility(View.GONE);
                    cz_srmm_edittext.setText("");
                    mobile_edt.setFocusableInTouchMode(true);
                    mobile_edt.setFocusable(true);
                    mobile_edt.requestFocus();

                    smsCodeEt.setFocusableInTouchMode(true);
                    smsCodeEt.setFocusable(true);
                    smsCodeEt.requestFocus();

                    set_dl_edt.setFocusableInTouchMode(true);
                    set_dl_edt.setFocusable(true);
                    set_dl_edt.requestFocus();

                    smsCodeBt.setClickable(true);
                    zc_btn.setClickable(true);
                    break;
                // Fetches a new picture; any code already typed stays in the field.
                case R.id.yanzhengma_imageview:
                    refreshYanzhengma();
                    break;
                case R.id.xieyi1:
                    Intent intent_xi1 = new Intent(
                            RegistereActivity.this,
                            XieYActivity.class);
                    intent_xi1.putExtra("queryKey", "register");
                    intent_xi1.putExtra("title", "注册协议");
                    startActivity(intent_xi1);

                    break;
                // Checks run in order and the first failure shows its message and stops, e.g. a
                // valid number with an empty SMS code reports only the SMS code; the password must
                // pass ValidatyUtils.checkPassWord and the agreement box must be ticked before
                // getregister runs.
                case R.id.zc_btn:

                    if (TextUtils.isEmpty(mobile_edt_string)) {
                        Toast.makeText(RegistereActivity.this,
                                "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (!BhesUtils.validateMobile(mobile_edt_string)) {
                        GlobalUtil.showToast(RegistereActivity.this,
                                "手机号码格式不正确，请重新输入！");
                    } else if (TextUtils.isEmpty(smsCodeEt_string)) {
                        Toast.makeText(RegistereActivity.this,
                                "短信验证码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pwd_edt_string)) {
                        Toast.makeText(RegistereActivity.this,
                                "登录密码不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (!ValidatyUtils.checkPassWord(pwd_edt_string)) {
                        GlobalUtil.showToast(RegistereActivity.this,
                                "密码由6-16位数字、字母、特殊字符中的至少两种形式组成");
                    } else if (!zc_yd_checkbox.isChecked()) {
                        Toast.makeText(RegistereActivity.this,
                                "请先阅读并同意注册协议！", Toast.LENGTH_SHORT).show();
                    } else {
                        getregister(mobile_edt_string, smsCodeEt_string,
                                pwd_edt_string);
                    }
                    break;
                default:
                    break;
            }

        }
    };


    // 短信验证码
    private void smsCode(final String phoneString) {
        // Asks the server to send a registration SMS to phoneString; called only from the ok
        // branch of getVerifyPicCode.
        ApplyVerifyCodeReqData req = new ApplyVerifyCodeReqData();
        req.setUdid(Constants.getImei());//udId
        req.setMobileNo(phoneString);
        req.setAppversion(Constants.appVersion);
        try {
            // The sign is set after the other fields are filled; if signing throws, the trace is
            // printed and the request is still posted without a sign.
            req.setSign(Signature.getSign(req));//签名算法
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.citizen-service.example/appService/verify/applyVerifyCodeByRegister", json, new HttpCallBack() {
            @Override
            public void onstart() {
                super.onstart();
            }

            @Override
            public void onSusscess(String data) {
                // The reply carries a result flag and a response object whose errorText is shown
                // when the result is not ok.
                RegistGetPhoneNumberBean registGetPhoneNumberBean = (RegistGetPhoneNumberBean) JsonUtils.fromJson(data, RegistGetPhoneNumberBean.class);
                String result = registGetPhoneNumberBean.getResult();
                registGetPhoneNumberBean.getResponse().getText();
                String errorText = registGetPhoneNumberBean.getResponse().getErrorText();

                Log.i("注册短信验证码", data.toString());


                if ("ok".equals(result)) {
                    // 短信验证码发送成功
                    Toast.makeText(RegistereActivity.this, "发送成功！",
                            Toast.LENGTH_SHORT).show();
                    // Starts CountDown on the SMS button with 5, then unlocks the form again; the
                    // SMS code field ends up focused because its requestFocus runs last.
                    CountDown cd = new CountDown();
                    cd.getTime(smsCodeBt, 5);

                    mobile_edt.setFocusableInTouchMode(true);
                    mobile_edt.setFocusable(true);
                    mobile_edt.requestFocus();

                    set_dl_edt.setFocusableInTouchMode(true);
                    set_dl_edt.setFocusable(true);
                    set_dl_edt.requestFocus();

                    smsCodeEt.setFocusableInTouchMode(true);
                    smsCodeEt.setFocusable(true);
                    smsCodeEt.requestFocus();

                    smsCodeBt.setClickable(true);
                    zc_btn.setClickable(true);
                } else {
                    Toast.makeText(RegistereActivity.this, errorText,
                            Toast.LENGTH_SHORT).show();
                }
            }

            // A transport error only reaches the base handler; no message is shown and the form is
            // left as it is.
            @Override
            public void onError(String meg) {
                super.onError(meg);
            }
        });
    }

    //注册接口
    private void getregister(String mobile, String verifycode, String loginPwd) {
        // Copied into a final local so the anonymous callback below can save it after the reply
        // arrives.
        final String mobileNo = mobile;
        RegisterReqData req = new RegisterReqData();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setMobileNo(mobile);
        req.setVerifyCode(verifycode);
        try {
            // The password is sent only in encrypted form using Configure.public_key, and the sign
            // is set afterwards, from the request already holding the encrypted value.
            req.setLoginPwd(EncryptUtils.encrypt(loginPwd, Configure.public_key));//公钥加密
            req.setSign(Signature.getSign(req));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.citizen-service.example/appService/account/register", json, new HttpCallBack() {
            @Override
            public void onstart() {
                super.onstart();
            }

            @Override
            public void onSusscess(String data) {
                // The token comes from response.getId() in this reply, and errorText from the same
                // response object.
                RegistUserBean registUserBean = (RegistUserBean) JsonUtils.fromJson(data, RegistUserBean.class);
                String result = registUserBean.getResult();
                String errorText = registUserBean.getResponse().getErrorText();
                // 响应中含登录token，只记录结果
                Log.i("连云港注册接口", String.valueOf(result));
                //注册成功后直接登录成功
                if ("ok".equals(result)) {
                    // On ok the response id is saved as the token and the login status set, the
                    // stored qrInfo, info and wkey entries are overwritten with null, the mobile
                    // is saved, and ActivityCollector.finishAll() is called.
                    SharePreferencesUtils.saveToken(RegistereActivity.this, "token", registUserBean.getResponse().getId());//保存token
                    LYGPerference.getInstance().setLoginStatus(true);
                    SharePreferencesUtils.saveQrInfo(RegistereActivity.this, "qrInfo", null);
                    SharePreferencesUtils.saveInfo(RegistereActivity.this, "info", null);
                    SharePreferencesUtils.saveKey(RegistereActivity.this, "wkey", null);
                    SharePreferencesUtils.saveMobile(RegistereActivity.this, "mobile", mobileNo);
                    ActivityCollector.finishAll();

                } else {
                    // A rejected registration shows the server's errorText and leaves the form
                    // filled in.
                    ToastUtils.showToast(RegistereActivity.this, errorText);
                }
            }
        });
    }


    //获取图片验证码
    private void refreshYanzhengma() {
        try {
            // Each refresh replaces the handler; because the callback reads mHandler only when the
            // reply arrives, a reply to an earlier request goes through whichever handler is
            // current, and all of them draw into the same imageView.
            mHandler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg.obj holds the whole response body; BitmapFactory decodes it from offset
                    // 0 over its full length and returns null for bytes it can't decode, which
                    // clears the image.
                    byte[] image = (byte[]) msg.obj;
                    Log.i("图片1111", image + "");
                    Log.i("图片1111", image.length + "");
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(
                            image, 0, image.length));

                }
            };

            String[] ss = new String[]{"application/octet-stream;charset=UTF-8", "image/jpeg;charset=UTF-8", "image/png;charset=UTF-8", "image/gif;charset=UTF-8"};

            // The picture request carries only device id, app version and sign; nothing in it
            // refers to the phone number.
            BaseReqData req = new BaseReqData();
            req.setUdid(Constants.getImei());
            req.setAppversion(Constants.appVersion);
            try {
                req.setSign(Signature.getSign(req));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String json = JsonUtils.toJson(req);

            RequestBody requestBody = RequestBody.create(JSON, json);

            Request request = new Request.Builder().url("https://api.citizen-service.example/appService/verify/applyPicVerifyCode").post(requestBody).build();

            // postAnsy takes the raw OkHttp request; the callback touches no views itself and
            // hands the bytes to mHandler.
            httpUtils.postAnsy(request, new Callback() {

                @Override
                public void onResponse(Call arg0, Response arg1) throws IOException {

                    // The whole body is read into a byte array and sent as the message object.
                    byte[] image = arg1.body().bytes();
                    Message msg = new Message();
                    msg.obj = image;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onFailure(Call arg0, IOException arg1) {
                    // A failed fetch is only logged; the previous picture stays and the panel
                    // remains open.
                    Log.i("*+++++++*", arg1.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //校验图片验证码
    private void getVerifyPicCode(final String mobile, String verifycode) {
        // Sends the typed picture code with device id and version; mobile is not part of this
        // request and is used only afterwards for the SMS.
        ApplyPicVerifyCodeReqData req = new ApplyPicVerifyCodeReqData();
        req.setPicVerifyCode(verifycode);
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        try {
            req.setSign(Signature.getSign(req));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.citizen-service.example/appService/verify/verifyPicCode", json, new HttpCallBack() {
            @Override
            public void onstart() {
                super.onstart();
            }

            @Override
            public void onSusscess(String data) {
                Log.i("校验图片验证码接口", data.toString());
                RegistPicYanzhengBean registPicYanzhengBean = (RegistPicYanzhengBean) JsonUtils.fromJson(data, RegistPicYanzhengBean.class);
                String result = registPicYanzhengBean.getResult();
                String errorText = registPicYanzhengBean.getResponse().getErrorText();
                // On ok the panel is closed, the typed code cleared and the form unlocked, then
                // smsCode sends the SMS to the number captured when the panel opened.
                if ("ok".equals(result)) {
                    cz_mm_layout.setVisibility(View.GONE);
                    cz_srmm_edittext.setText("");
                    mobile_edt.setFocusableInTouchMode(true);
                    mobile_edt.setFocusable(true);
                    mobile_edt.requestFocus();

                    set_dl_edt.setFocusableInTouchMode(true);
                    set_dl_edt.setFocusable(true);
                    set_dl_edt.requestFocus();

                    smsCodeEt.setFocusableInTouchMode(true);
                    smsCodeEt.setFocusable(true);
                    smsCodeEt.requestFocus();

                    smsCodeBt.setClickable(true);
                    zc_btn.setClickable(true);
                    smsCode(mobile);
                } else {
                    // On a rejected code the panel is closed and the entered text cleared, and
                    // the form is unlocked again.
                    cz_mm_layout.setVisibility(View.GONE);
                    cz_srmm_edittext.setText("");
                    mobile_edt.setFocusableInTouchMode(true);
                    mobile_edt.setFocusable(true);
                    mobile_edt.requestFocus();

                    set_dl_edt.setFocusableInTouchMode(true);
                    set_dl_edt.setFocusable(true);
                    set_dl_edt.requestFocus();

                    smsCodeEt.setFocusableInTouchMode(true);
                    smsCodeEt.setFocusable(true);
                    smsCodeEt.requestFocus();

                    smsCodeBt.setClickable(true);
                    zc_btn.setClickable(true);

                    // The server's errorText is shown after the form has been reset.
                    Toast.makeText(RegistereActivity.this, errorText, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String meg) {
                super.onError(meg);
                // On error the panel stays open, and the form is unlocked with the login
                // password field focused last.
                mobile_edt.setFocusableInTouchMode(true);
                mobile_edt.setFocusable(true);
                mobile_edt.requestFocus();

                smsCodeEt.setFocusableInTouchMode(true);
                smsCodeEt.setFocusable(true);
                smsCodeEt.requestFocus();

                set_dl_edt.setFocusableInTouchMode(true);
                set_dl_edt.setFocusable(true);
                set_dl_edt.requestFocus();

                smsCodeBt.setClickable(true);
                zc_btn.setClickable(true);
            }
        });
    }
}
