/*
 * Confirms a card top-up order and pays it by one of three methods chosen in onClick. WeChat Pay
 * and Alipay go through PayManager, while balance payment first checks that a trade password
 * exists, then asks for it and posts it through orderPay. Order details come in as intent extras
 * in onCreate and are reused by the payment requests and by jumpActivityPaySuccess. WeChat results
 * arrive later as a WxPayEvent on EventBus, which is why the activity registers in onCreate and
 * unregisters in onDestroy, whereas Alipay reports through a listener. Every success path ends in
 * jumpActivityPaySuccess, which picks the next screen by bizCode and closes this one.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.event.WxPayEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.nfc.Application;
import com.TalraVik.lyg.nfc.SPEC;
import com.TalraVik.lyg.utils.QRRSAUtils;
import com.TalraVik.lyg.utils.RSAUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.TalraVik.lyg.view.TraderPwdDialog;
import com.TalraVik.lyg.wxapi.PayManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmOrderActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    /**
     * Holds the selected method; it starts at 1, so pressing pay without choosing takes the WeChat
     * branch.
     */
    private int PAY_TYPE = 1; //1:微信  2支付宝  3余额
    private KProgressHUD kProgressHUD;
    private TextView tv_card_no;
    private TextView tv_car_price;
    private String orderNo;
    private String realAmount;//价格
    private ImageView iv_zhifu;
    private RelativeLayout lay_wechat;
    private RelativeLayout lay_zhifubao;

    private RelativeLayout lay_yue;
    /**
     * The initial "2" is replaced in onCreate by the bizCode extra; only "2" and "3" lead to a
     * next screen in jumpActivityPaySuccess.
     */
    private String bizCode="2";
    private String cardNo;
    private String money;
    private CheckBox cb_wechat;
    private CheckBox cb_alipay;
    private CheckBox cb_yue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_order);

        tv_card_no = (TextView) findViewById(R.id.tv_card_no);
        tv_car_price = (TextView) findViewById(R.id.tv_car_price);
        iv_zhifu = (ImageView) findViewById(R.id.iv_zhifu);

        lay_wechat= (RelativeLayout) getView(R.id.lay_wechat);
        lay_zhifubao= (RelativeLayout) getView(R.id.lay_zhifubao);

        lay_yue = (RelativeLayout) getView(R.id.lay_yue);
        // The balance option is made visible here whatever its state in the layout.
        lay_yue.setVisibility(View.VISIBLE);

        cb_wechat= (CheckBox) getView(R.id.cb_wechat);
        cb_alipay= (CheckBox) getView(R.id.cb_alipay);
        cb_yue= (CheckBox) getView(R.id.cb_yue);

        // Each option's row and its checkbox share one handler case, so tapping either selects the
        // same method.
        lay_wechat.setOnClickListener(this);
        lay_zhifubao.setOnClickListener(this);
        cb_wechat.setOnClickListener(this);
        cb_alipay.setOnClickListener(this);

        lay_yue.setOnClickListener(this);
        cb_yue.setOnClickListener(this);

        iv_zhifu.setOnClickListener(this);

        kProgressHUD = KProgressHUD.create(this);

        // Extras are read without defaults; cardNo and realAmount are shown as given, so cardNo
        // "123" reads "为 123 充值".
        orderNo = getIntent().getStringExtra("orderNo");
        realAmount = getIntent().getStringExtra("realAmount");
        bizCode = getIntent().getStringExtra("bizCode");
        cardNo=getIntent().getStringExtra("cardNo");
        money=getIntent().getStringExtra("money");

        tv_card_no.setText("为 " + cardNo + " 充值");
        tv_car_price.setText(realAmount);

        EventBus.getDefault().register(this);
    }


    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.querendingdan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lay_wechat:
            case R.id.cb_wechat:
                // The chosen box gets the xuanzhong image and the other two get weixuanzhong;
                // PAY_TYPE records the choice for the pay button.
                cb_wechat.setButtonDrawable(R.mipmap.xuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_yue.setButtonDrawable(R.mipmap.weixuanzhong);
                PAY_TYPE = 1;
                break;
            case R.id.lay_zhifubao:
            case R.id.cb_alipay:
                cb_wechat.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.xuanzhong);
                cb_yue.setButtonDrawable(R.mipmap.weixuanzhong);
                PAY_TYPE = 2;
                break;
            case R.id.lay_yue:
            case R.id.cb_yue:

                cb_wechat.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_yue.setButtonDrawable(R.mipmap.xuanzhong);

                PAY_TYPE = 3;

                break;
            case R.id.iv_zhifu:
                if (PAY_TYPE == 1) {
                    // No finish listener is passed here because the WeChat result comes back later
                    // through onWxResp.
                    PayManager mPayManager = new PayManager(this, kProgressHUD,null);
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", UserInfo.getUserId());
                    params.put("orderId", orderNo);
                    params.put("languageType", "4");
                    mPayManager.wechatPay(URLUtils.wechatPay, params);
                } else if (PAY_TYPE == 2) {
                    // Alipay completion is reported through this listener, which goes straight to
                    // the success handling.
                    PayManager mPayManager = new PayManager(this, kProgressHUD, new PayManager.OnPayFinishListener() {
                        @Override
                        public void onAliPayFinish() {
                            jumpActivityPaySuccess();
                        }
                    });
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", UserInfo.getUserId());
                    params.put("languageType", "4");
                    params.put("orderId", orderNo);
                    // Alipay posts to URLUtils.getSign where WeChat posts to URLUtils.wechatPay;
                    // both send userId, orderId and languageType "4".
                    mPayManager.aliPay(URLUtils.getSign, params);
                }else if(PAY_TYPE == 3){
                    // Balance payment is not sent here; it continues only after the password-state
                    // check answers.
                    checkTradePwdSet();
                }
                break;
        }
    }

    private void jumpActivityPaySuccess() {

        // bizCode "3" hands card id, order number and amount to the NFC screen through Application
        // properties, with STEP set to "PAY_OK"; "2" passes them as Bundle extras with isNfc "0".
        // Any other value opens nothing, but the activity still finishes.
        if("3".equals(bizCode)) {
            Intent intent1 = new Intent(FirmOrderActivity.this, NFCRechargeActivity.class);
            Application app = Application.getInstance();
            app.setProperty(SPEC.PROP.STEP, "PAY_OK");
            app.setProperty(SPEC.PROP.CARDID, cardNo);
            app.setProperty(SPEC.PROP.ORDERNO, orderNo);
            app.setProperty(SPEC.PROP.MONEY, money);
            startActivity(intent1);
        }else if("2".equals(bizCode)){
            Bundle bundle = new Bundle();
            bundle.putString("isNfc", "0");
            bundle.putString("cardNo", cardNo);
            bundle.putString("orderNo", orderNo);
            bundle.putString("money", money);
            launchActivity(RechargeSuccessActivity.class, bundle);
        }
        finish();
    }


    /**
     * Delivered on the main thread, so the UI calls below are allowed; only result codes 0, -2 and
     * -4 are handled and any other is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResp(WxPayEvent event) {
        switch (event.getResultCode()) {
            case 0: // success
                getResources().getString(R.string.pay_success);
                jumpActivityPaySuccess();
                break;
            case -2: // cancelled by user
                ToastUtil.show(getResources().getString(R.string.pay_cancel));
                break;
            case -4: // denied
                ToastUtil.show(getResources().getString(R.string.pay_failed));
                break;
        }

    }


    /**
     * The response's data.state decides the next step: "0" offers password setup and closes this
     * screen if accepted, "1" shows the password dialog whose entry goes to orderPay, and any
     * other value only hides the HUD.
     */
    private void checkTradePwdSet() {
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.checkTradePwdSet, params, new CallbackOk() {
            @Override
            public void onResponse(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject dataObj = object.getJSONObject("data");

                    String state = dataObj.getString("state");//是否设置支付密码 0：未设置；1：已设置

                    // The HUD is hidden before either dialog appears; a parse failure hides it in
                    // the catch block instead.
                    kProgressHUD.dismiss();
                    if (state.equals("0")) {
                        MyAlertDialog myAlertDialog = new MyAlertDialog(FirmOrderActivity.this).builder();
                        myAlertDialog.setTitle("您还未设置交易密码");
                        myAlertDialog.setPositiveButton("立即设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                launchActivity(PayPwdPhoneActivity.class);
                                FirmOrderActivity.this.finish();
                            }
                        }).setNegativeButton("取消", null).show();
                    } else if (state.equals("1")) {
                        final TraderPwdDialog traderPwdDialog = new TraderPwdDialog(FirmOrderActivity.this);
                        traderPwdDialog.builder().setCancelable(true).show();

                        traderPwdDialog.setOnItemClickListener(new TraderPwdDialog.OnItemClickListener() {
                            @Override
                            public void OnItemClick(String pwd) {
                                // The entered password reaches the server only through orderPay.
                                orderPay(pwd);
                            }

                            @Override
                            public void onForgotPwd() {
                                // Choosing the forgotten-password action only closes this screen.
                                FirmOrderActivity.this.finish();
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    kProgressHUD.dismiss();
                    ToastUtil.show("交易异常");
                }
            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(message);
            }
        });
    }


    /**
     * The password goes into the request only as the output of QRRSAUtils.encryptByPublicKey with
     * RSAUtils.pubKey, never as typed.
     */
    private void orderPay(String pwd) {
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("userId", UserInfo.getUserId());
        params.put("tranPwd", QRRSAUtils.encryptByPublicKey(pwd, RSAUtils.pubKey));
        params.put("clientType", "Android");
        HttpUtil.getDefault().doPostAsync(URLUtils.orderPay, params, new CallbackOk() {
            @Override
            public void onResponse(String data) {
                // The HUD is hidden first so every branch below, parse errors included, leaves it
                // closed.
                kProgressHUD.dismiss();
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject dataObj = object.getJSONObject("data");

                    String payState = dataObj.getString("payState");

                    // Values "0" to "5" each show a failure message and only "6" counts as paid;
                    // any other value shows nothing.
                    if (payState.equals("0")) {
                        ToastUtil.show("交易异常");
                    } else if (payState.equals("1")) {
                        ToastUtil.show("交易密码错误");
                    } else if (payState.equals("2")) {
                        ToastUtil.show("订单不是代付款状态");
                    } else if (payState.equals("3")) {
                        ToastUtil.show("订单不存在");
                    } else if (payState.equals("4")) {
                        ToastUtil.show("账户不存在");
                    } else if (payState.equals("5")) {
                        ToastUtil.show("账户余额不足");
                    } else if (payState.equals("6")) {
                        jumpActivityPaySuccess();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("交易异常");
                }
            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super matches the register in onCreate, so no WxPayEvent reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
