/*
 * Confirms a card top-up order whose number, amounts, card number and business code arrive as
 * Intent extras, lets the user pick WeChat, Alipay or account balance, and pays the order. The
 * WeChat path learns its result later as a WxPayEvent, so the EventBus registration in onCreate
 * and unregistration in onDestroy bracket the screen. The Alipay path gets a finish callback
 * instead. The balance path first asks the server whether a trade password exists, then collects
 * it in a dialog and posts an encrypted order payment. Every success path ends in
 * jumpActivityPaySuccess, which routes by bizCode and closes this screen.
 */
package com.TalraVik.lyg.zhgc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.bean.UserInfo;
import com.TalraVik.lyg.zhgc.event.WxPayEvent;
import com.TalraVik.lyg.zhgc.nfc.Application;
import com.TalraVik.lyg.zhgc.nfc.SPEC;
import com.TalraVik.lyg.zhgc.utils.HttpUtils;
import com.TalraVik.lyg.zhgc.utils.QRRSAUtils;
import com.TalraVik.lyg.zhgc.utils.RSAUtils;
import com.TalraVik.lyg.zhgc.utils.ToastUtil;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.CTitleBar;
import com.TalraVik.lyg.zhgc.view.MyAlertDialog;
import com.TalraVik.lyg.zhgc.view.TraderPwdDialog;
import com.TalraVik.lyg.zhgc.wxapi.PayManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//确认订单
public class FirmOrderActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener{

    private TextView tv_card_no;//卡号
    private TextView tv_car_price;//确认充值的价格
    private ImageView iv_zhifu;//支付按钮
    private RelativeLayout lay_wechat,lay_zhifubao, lay_yue;
    private CheckBox cb_wechat, cb_alipay, cb_yue;
    private String cardNo;//卡号
    /**
     * Only displayed; none of the payment requests sends this amount, they identify the order by
     * orderNo alone.
     */
    private String realAmount;//底部支付按钮的总价
    private String orderNo;//订单编号
    /**
     * Not shown on this screen; it is only forwarded to the success screen.
     */
    private String money;//要充值的金额
    /**
     * Starts at 1, so pressing pay without touching any option takes the WeChat path.
     */
    private int PAY_TYPE = 1;//支付方式，1-微信，2-支付宝,3-余额
    private KProgressHUD kProgressHUD;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * This default never survives onCreate, because getStringExtra returns null when the extra is
     * absent and that null replaces it.
     */
    private String bizCode = "2";//bizCode	string	2:普通充值3:NFC充值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_order);
        tv_card_no = (TextView) findViewById(R.id.tv_card_no);
        tv_car_price = (TextView) findViewById(R.id.tv_car_price);
        iv_zhifu = (ImageView) findViewById(R.id.iv_zhifu);
        lay_wechat = getView(R.id.lay_wechat);
        lay_zhifubao = getView(R.id.lay_zhifubao);
        lay_yue = getView(R.id.lay_yue);
        // The balance row is forced visible here whatever the layout declares.
        lay_yue.setVisibility(View.VISIBLE);
        cb_wechat = getView(R.id.cb_wechat);
        cb_alipay = getView(R.id.cb_alipay);
        cb_yue = getView(R.id.cb_yue);
        lay_wechat.setOnClickListener(this);
        lay_zhifubao.setOnClickListener(this);
        cb_wechat.setOnClickListener(this);
        cb_alipay.setOnClickListener(this);
        lay_yue.setOnClickListener(this);
        cb_yue.setOnClickListener(this);
        iv_zhifu.setOnClickListener(this);
        // One HUD is shared by PayManager and both server calls; each call shows it and every
        // callback branch dismisses it.
        kProgressHUD = KProgressHUD.create(this);
        // Any missing extra comes back null; a null cardNo would render as "为 null 充值" because
        // string concatenation prints null literally.
        orderNo = getIntent().getStringExtra("orderNo");
        realAmount = getIntent().getStringExtra("realAmount");
        bizCode = getIntent().getStringExtra("bizCode");
        cardNo = getIntent().getStringExtra("cardNo");
        money = getIntent().getStringExtra("money");
        tv_card_no.setText("为 " + cardNo + " 充值");
        tv_car_price.setText(realAmount);
        // Registration is needed for onWxResp to receive WeChat results; it must be balanced by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar cTitleBar) {
        cTitleBar.setTitle(R.string.querendingdan);
    }

    @Override
    public void onClick(View v) {
        // The row layout and its checkbox share a case, so tapping either selects that method;
        // each selection case resets the other two drawables so only one ever looks selected.
        switch (v.getId()) {
            case R.id.lay_wechat:
            case R.id.cb_wechat:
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
                    // No finish listener for WeChat, since its result comes back through onWxResp
                    // instead.
                    PayManager payManager = new PayManager(this, kProgressHUD, null);
                    Map<String, Object> map = new HashMap<>();
                    map.put("userId", UserInfo.getUserId());
                    map.put("orderId", orderNo);
                    map.put("languageType", "4");
                    payManager.wechatPay(URLUtils.wechatPay, map);
                } else if (PAY_TYPE == 2) {
                    // Alipay reports completion through this listener, which goes straight to the
                    // success flow.
                    PayManager payManager = new PayManager(this, kProgressHUD, new PayManager.OnPayFinishListener() {
                        @Override
                        public void onAliPayFinish() {
                            jumpActivityPaySuccess();
                        }
                    });
                    Map<String, Object> map = new HashMap<>();
                    map.put("userId", UserInfo.getUserId());
                    map.put("languageType", "4");
                    map.put("orderId", orderNo);
                    payManager.aliPay(URLUtils.getSign, map);
                } else if (PAY_TYPE == 3) {
                    // Balance payment does not charge yet; it first checks whether a trade
                    // password exists.
                    checkTradePwdSet();
                }
                break;
        }
    }

    /**
     * 支付成功后跳转页面
     */
    private void jumpActivityPaySuccess(){
        // For bizCode "3" the order data is handed over through Application properties with STEP
        // set to "PAY_OK", not as Intent extras; for "2" it travels in a Bundle marked isNfc "0".
        // Any other value, including null, opens nothing.
        if ("3".equals(bizCode)) {
            Intent intent = new Intent(this, NFCRechargeActivity.class);
            Application application = Application.getInstance();
            application.setProperty(SPEC.PROP.STEP, "PAY_OK");
            application.setProperty(SPEC.PROP.CARDID, cardNo);
            application.setProperty(SPEC.PROP.ORDERNO, orderNo);
            application.setProperty(SPEC.PROP.MONEY, money);
            startActivity(intent);
        } else if ("2".equals(bizCode)) {
            Bundle bundle = new Bundle();
            bundle.putString("isNfc", "0");
            bundle.putString("cardNo", cardNo);
            bundle.putString("orderNo", orderNo);
            bundle.putString("money", money);
            launchActivity(RechargeSuccessActivity.class, bundle);
        }
        // Called on every path, so the paid order screen is never left on the back stack.
        finish();
    }

    /**
     * MAIN thread mode lets the toasts and the navigation touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResp(WxPayEvent wxPayEvent) {
        ToastUtil.show("111111111111111111111");
        // 微信支付结果码：0 成功，-2 用户取消，-4 失败
        switch (wxPayEvent.getResultCode()) {
            // Only code 0 navigates; result codes other than 0, -2 and -4 are ignored without
            // feedback.
            case 0:
                String message = getResources().getString(R.string.pay_success);
                jumpActivityPaySuccess();
                break;
            case -2:
                ToastUtil.show(getResources().getString(R.string.pay_cancel));
                break;
            case -4:
                ToastUtil.show(getResources().getString(R.string.pay_failed));
                break;
        }
    }

    /**
     * 查询交易密码接口
     */
    private void checkTradePwdSet() {
        kProgressHUD.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        httpUtils.postMap(URLUtils.checkTradePwdSet, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getJSONObject and getString throw when a key is missing; the catch below
                    // then dismisses the HUD and shows the pay-failed message.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String state = data.getString("state");
                    kProgressHUD.dismiss();
                    // A state other than "0" or "1" only dismisses the HUD and shows nothing.
                    if (state.equals("0")) {
                        // 未设置
                        MyAlertDialog dialog = new MyAlertDialog(FirmOrderActivity.this).builder();
                        dialog.setTitle("您还未设置交易密码");
                        dialog.setPositiveButton("立即设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choosing to set a password also closes this screen, so the user
                                // must restart the payment afterwards.
                                launchActivity(PayPwdPhoneActivity.class);
                                finish();
                            }
                        }).setNegativeButton("取消", null).show();
                    } else if (state.equals("1")) {
                        // 已设置
                        TraderPwdDialog traderPwdDialog = new TraderPwdDialog(FirmOrderActivity.this);
                        traderPwdDialog.builder().setCancelable(true).show();
                        traderPwdDialog.setOnItemClickListener(new TraderPwdDialog.OnItemClickListener() {
                            @Override
                            public void OnItemClick(String cardPass) {
                                // The entered password goes straight to orderPay; forgetting it
                                // closes this screen instead.
                                orderPay(cardPass);
                            }
                            @Override
                            public void onForgotPwd() {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    kProgressHUD.dismiss();
                    ToastUtil.show(getResources().getString(R.string.pay_failed));
                }
            }

            @Override
            public void onError(String Msg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(Msg);
            }
        });
    }

    /**
     * 订单支付接口
     */
    private void orderPay(String password){
        kProgressHUD.show();
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("userId", UserInfo.getUserId());
        // The password is encrypted with the public key before it enters the map, so it is not
        // sent in plain text.
        map.put("tranPwd", QRRSAUtils.encryptByPublicKey(password, RSAUtils.pubKey));//加密
        map.put("clientType", "Android");// 客户端类型
        httpUtils.postMap(URLUtils.orderPay, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                // Dismissed before parsing, so the HUD closes even if the JSON is malformed.
                kProgressHUD.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String payState = data.getString("payState");
                    // Only payState "6" counts as success; "0" to "5" each toast a reason (trade
                    // error, wrong password, wrong order state, no order, no account, low balance)
                    // and leave the user here to retry, while unknown values do nothing.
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
                        // 支付成功
                        jumpActivityPaySuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("交易异常");
                }
            }

            @Override
            public void onError(String Msg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(Msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops late WeChat results from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
