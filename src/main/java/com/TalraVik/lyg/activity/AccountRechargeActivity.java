/*
 * Lets the user pick a top-up amount from a fixed grid, pay through WeChat or Alipay, and then
 * return RESULT_OK to the caller. onCreate builds six amount items and keeps the selected one in
 * accountMoneyBean, while onClick tracks the payment method in PAY_TYPE. The recharge button
 * combines both into a request handed to PayManager. Alipay completion arrives through a
 * PayManager listener. WeChat completion arrives later as a WxPayEvent on the EventBus, so the
 * activity registers in onCreate and unregisters in onDestroy. getSign and wechatPay make the same
 * two server calls directly with HttpUtil and hand the replies to Alipay and WxPay.
 */
package com.TalraVik.lyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.AccountMoneyAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.event.WxPayEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.nfc.bean.ProductList;
import com.TalraVik.lyg.pay.Alipay;
import com.TalraVik.lyg.pay.WxPay;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.wxapi.PayManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRechargeActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    /**
     * 1 selects WeChat and 2 selects Alipay in onClick. It starts at 1, so recharging without
     * touching the choices uses WeChat.
     */
    private int PAY_TYPE = 1;
    private ImageView iv_recharge;

    private EditText edit_recharge_money;

    private RelativeLayout lay_wechat;
    private RelativeLayout lay_zhifubao;
    private CheckBox cb_wechat;
    private CheckBox cb_alipay;

    private RecyclerView recyclerView;

    /**
     * Currently selected amount item; set to the first item in onCreate and replaced on each grid
     * click.
     */
    private ProductList accountMoneyBean;
    private AccountMoneyAdapter accountMoneyAdapter;
    /**
     * Grid position of accountMoneyBean; starts at 0 to match the first item chosen in onCreate.
     */
    private int defaultIndex;

    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge);
        iv_recharge = (ImageView) findViewById(R.id.iv_recharge);
        edit_recharge_money = (EditText) findViewById(R.id.edit_recharge_money);

        lay_wechat = (RelativeLayout) getView(R.id.lay_wechat);
        lay_zhifubao = (RelativeLayout) getView(R.id.lay_zhifubao);
        cb_wechat = (CheckBox) getView(R.id.cb_wechat);
        cb_alipay = (CheckBox) getView(R.id.cb_alipay);

        lay_wechat.setOnClickListener(this);
        lay_zhifubao.setOnClickListener(this);
        cb_wechat.setOnClickListener(this);
        cb_alipay.setOnClickListener(this);
        iv_recharge.setOnClickListener(this);

        // Paired with the unregister in onDestroy so onWxResp stops receiving events once this
        // screen is gone.
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        List<ProductList> mlist = new ArrayList<>();
        //循环创建对象，放入到集合中
        for (int i = 0; i < 3; i++) {
            ProductList accountMoneyBean = new ProductList();
            accountMoneyBean.setId((i + 1) + "");
            accountMoneyBean.setShowAmount((((i + 1) * 10) + "元"));
            accountMoneyBean.setSaleAmount("售价" + ((i + 1) * 10) + "元");
            accountMoneyBean.setRealAmount((((i + 1) * 10) + ""));
            mlist.add(accountMoneyBean);
        }
        // The remaining three items are added by hand with ids 5, 7 and 10 for 50, 70 and 100.
        // That gives six items, filling two rows of the three-column grid.
        ProductList accountMoneyBean1 = new ProductList();
        accountMoneyBean1.setId("5");
        accountMoneyBean1.setShowAmount("50元");
        accountMoneyBean1.setSaleAmount("售价50元");
        accountMoneyBean1.setRealAmount("50");
        mlist.add(accountMoneyBean1);
        ProductList accountMoneyBean2 = new ProductList();
        accountMoneyBean2.setId("7");
        accountMoneyBean2.setShowAmount("70元");
        accountMoneyBean2.setSaleAmount("售价70元");
        accountMoneyBean2.setRealAmount("70");
        mlist.add(accountMoneyBean2);
        ProductList accountMoneyBean3 = new ProductList();
        accountMoneyBean3.setId("10");
        accountMoneyBean3.setShowAmount("100元");
        accountMoneyBean3.setSaleAmount("售价100元");
        accountMoneyBean3.setRealAmount("100");
        mlist.add(accountMoneyBean3);
        accountMoneyBean = mlist.get(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        accountMoneyAdapter = new AccountMoneyAdapter();
        recyclerView.setAdapter(accountMoneyAdapter);
        accountMoneyAdapter.replaceAll(mlist);

        //当RecyclerView中的一个item被点击了
        accountMoneyAdapter.setOnItemClickListener(new AccountMoneyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Clicking the already selected cell does nothing. Otherwise the clicked item
                // becomes the payment amount and the whole grid is redrawn.
                if (defaultIndex == postion) return;
                defaultIndex = postion;
                accountMoneyBean = accountMoneyAdapter.getItem(postion);
                accountMoneyAdapter.notifyDataSetChanged();
            }
        });
        kProgressHUD = KProgressHUD.create(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar cTitleBar) {
        cTitleBar.setTitle(R.string.zhanghuchongzhi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_wechat:
            case R.id.cb_wechat:
                // The two checkboxes are kept as a pair by swapping their button drawables between
                // the selected and unselected images.
                cb_wechat.setButtonDrawable(R.mipmap.xuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.weixuanzhong);
                PAY_TYPE = 1;
                break;
            case R.id.lay_zhifubao:
            case R.id.cb_alipay:
                cb_wechat.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.xuanzhong);
                PAY_TYPE = 2;
                break;
            case R.id.iv_recharge:
                //充值
                if (accountMoneyBean == null) {
                    ToastUtil.show("请选择充值金额");
                    return;
                }
                // Both methods send the user id, the item's real amount and "languageType" "3".
                // The amount key differs: "talfee" for WeChat and "totalAmount" for Alipay.
                if (PAY_TYPE == 1) {
                    // No listener is passed here because the WeChat outcome comes back through
                    // onWxResp rather than through PayManager.
                    PayManager payManager = new PayManager(this, kProgressHUD, null);
                    Map<String,String> map = new HashMap<>();
                    map.put("userId", UserInfo.getUserId());
                    map.put("talfee", accountMoneyBean.getRealAmount());
                    map.put("languageType","3");
                    payManager.wechatPay(URLUtils.wechatPay, map);
                } else if (PAY_TYPE == 2) {
                    // Alipay success is reported through this listener, which sets RESULT_OK for
                    // the caller's request 1001 and closes the screen.
                    PayManager payManager = new PayManager(this, kProgressHUD, new PayManager.OnPayFinishListener() {
                        @Override
                        public void onAliPayFinish() {
                            ToastUtil.show("支付成功");
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    Map<String,String> map = new HashMap<>();
                    map.put("userId", UserInfo.getUserId());
                    map.put("totalAmount",accountMoneyBean.getRealAmount());
                    map.put("languageType","3");
                    payManager.aliPay(URLUtils.getSign, map);
                }
                break;
        }
    }

    /**
     * Posts a fixed amount of "0.01" for the current user, reads "orderString" from "data" and
     * passes it to Alipay.doPay. Success returns RESULT_OK and finishes. Failure and cancellation
     * leave the screen as is, and a malformed reply only prints its stack trace.
     */
    private void getSign() {
        Map<String,String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("totalAmount", "0.01");
        map.put("languageType","3");
        HttpUtil.getDefault().doPostAsync(URLUtils.getSign, map, new CallbackOk() {
            @Override
            public void onResponse(String result) throws IOException {
                // The HUD is dismissed here, but getSign itself never shows it; showing it is left
                // to whoever calls this.
                kProgressHUD.dismiss();
                try {
                    JSONObject payInfo = new JSONObject(result);
                    JSONObject data = payInfo.getJSONObject("data");
                    String orderString = data.getString("orderString");
                    Alipay alipay = new Alipay(new Alipay.PayHandler() {
                        @Override
                        public void paySuccess(String message) {
                            ToastUtil.show("支付成功");
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void payFailed(String message) {

                        }

                        @Override
                        public void payCancel() {

                        }
                    });
                    alipay.doPay(AccountRechargeActivity.this, orderString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String errorDesp) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(errorDesp);
            }
        });
    }

    /**
     * Shows the HUD, posts a fixed "talfee" of "0.01", and reads appid, partnerid, prepayid,
     * noncestr, timestamp and sign from "data" to start WxPay. Any missing field throws into the
     * empty catch, so nothing is shown. The final result arrives through onWxResp.
     */
    private void wechatPay() {
        kProgressHUD.show();
        Map<String,String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("talfee", "0.01");
        map.put("languageType","3");
        HttpUtil.getDefault().doPostAsync(URLUtils.wechatPay, map, new CallbackOk() {
            @Override
            public void onResponse(String result) throws IOException {
                kProgressHUD.dismiss();
                try {
                    JSONObject payInfo = new JSONObject(result);
                    JSONObject data = payInfo.getJSONObject("data");
                    String appId = data.getString("appid");
                    String partnerid = data.getString("partnerid");
                    String prepayid = data.getString("prepayid");
                    String noncestr = data.getString("noncestr");
                    String timestamp = data.getString("timestamp");
                    String sign = data.getString("sign");
                    //封装参数，调起微信支付
                    WxPay wxPay = new WxPay(AccountRechargeActivity.this, appId, partnerid, prepayid, noncestr, timestamp, sign);
                    wxPay.doPay();
                } catch (Exception e) {

                }

            }

            @Override
            public void onErrorMessage(int errorCode, String errorDesp) {
                kProgressHUD.dismiss();
                ToastUtil.show(errorDesp);
            }

        });
    }

    /**
     * Runs on the main thread because it shows toasts and finishes the activity. Only success sets
     * RESULT_OK and finishes. Cancel and failure leave the user on this screen to retry, and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅 并 指定在主线程运行
    public void onWxResp(WxPayEvent wxPayEvent) {  //方法名随便取

        // 0: 成功, -2: 用户取消, -4: 失败
        switch (wxPayEvent.getResultCode()) {
            case 0:
                ToastUtil.show(getResources().getString(R.string.pay_success));
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case -2:
                ToastUtil.show(getResources().getString(R.string.pay_cancel));
                break;
            case -4:
                ToastUtil.show(getResources().getString(R.string.pay_failed));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
