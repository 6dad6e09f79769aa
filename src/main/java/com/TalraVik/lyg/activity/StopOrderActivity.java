/*
 * Fetches and shows the parking bill for one car, then pays it through PayManager by Alipay or
 * WeChat. onCreate reads parkUuid and plateNo, registers with EventBus and requests the bill. A
 * parsed bill fills the views, sets billSyscode and shouldPay, and reveals the payment area. The
 * pay button does nothing until billSyscode is set. Alipay completion arrives through a listener
 * that closes the screen; WeChat's arrives as a WxPayEvent, handled here until onDestroy
 * unregisters.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.event.WxPayEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.wxapi.PayManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 停车缴费
 * The parking fee of one parked car (extras "parkUuid", "plateNo"). The bill comes from the
 * parking service's getChargeBill ({parkUuid, plateNo} → data{billSyscode, parkName, enterTime,
 * parkingTime, shouldPay}); it is paid by WeChat (parking_pay) or Alipay (parking_getSign).
 */
public class StopOrderActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private TextView tv_stop_plate;
    private TextView tv_stop_park;
    private TextView tv_stop_enter;
    private TextView tv_stop_time;
    private TextView tv_stop_money;
    private LinearLayout lay_stop_pay;
    private RadioGroup rg_pay_type;
    private TextView tv_stop_pay;

    private String parkUuid;
    private String plateNo;
    /**
     * The bill being paid and its amount; null until the bill has loaded.
     */
    private String billSyscode;
    private String shouldPay;
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_order);
        parkUuid = getIntent().getStringExtra("parkUuid");
        plateNo = getIntent().getStringExtra("plateNo");
        tv_stop_plate = getView(R.id.tv_stop_plate);
        tv_stop_park = getView(R.id.tv_stop_park);
        tv_stop_enter = getView(R.id.tv_stop_enter);
        tv_stop_time = getView(R.id.tv_stop_time);
        tv_stop_money = getView(R.id.tv_stop_money);
        lay_stop_pay = getView(R.id.lay_stop_pay);
        rg_pay_type = getView(R.id.rg_pay_type);
        tv_stop_pay = getView(R.id.tv_stop_pay);
        tv_stop_pay.setOnClickListener(this);
        tv_stop_plate.setText(plateNo);
        kProgressHUD = KProgressHUD.create(this);
        // Registered before any payment can start, so a WeChat result is not missed; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        requestBill();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("停车缴费");
    }

    /**
     * The parking service's address: the setting "lyg.park.url", by default the one the app names.
     */
    private static String parkHost() {
        // A value set with System.setProperty under that key overrides the default, and the bill
        // path is appended to whichever is used.
        return System.getProperty("lyg.park.url", URLUtils.park);
    }

    private void requestBill() {
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("parkUuid", parkUuid);
        params.put("plateNo", plateNo);
        HttpUtil.getDefault().doPostAsync(parkHost() + URLUtils.getChargeBill, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                try {
                    // getJSONObject and getString throw when data, shouldPay or billSyscode is
                    // missing, which lands in the catch; the optString fields just show empty
                    // text.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    tv_stop_park.setText(data.optString("parkName"));
                    tv_stop_enter.setText(data.optString("enterTime"));
                    tv_stop_time.setText(data.optString("parkingTime"));
                    // shouldPay is read before billSyscode, so if either is missing billSyscode
                    // stays null and paying stays blocked.
                    shouldPay = data.getString("shouldPay");
                    billSyscode = data.getString("billSyscode");
                    tv_stop_money.setText(shouldPay + "元");
                    lay_stop_pay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ToastUtil.show("未查询到停车账单");
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // An empty or null billSyscode means no bill has loaded, so a tap does nothing.
        if (view.getId() != R.id.tv_stop_pay || TextUtils.isEmpty(billSyscode)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId());
        params.put("billSyscode", billSyscode);
        params.put("parkUuid", parkUuid);
        params.put("plateNo", plateNo);
        // Any choice other than Alipay, including no choice at all, pays by WeChat.
        if (rg_pay_type.getCheckedRadioButtonId() == R.id.rb_alipay) {
            // Alipay reports completion through this listener.
            PayManager payManager = new PayManager(this, kProgressHUD, new PayManager.OnPayFinishListener() {
                @Override
                public void onAliPayFinish() {
                    finish();
                }
            });
            // The two channels name the amount differently: totalAmount here, talfee for WeChat.
            params.put("totalAmount", shouldPay);
            payManager.aliPay(URLUtils.parking_getSign, params);
        } else {
            // WeChat reports through WxPayEvent.
            PayManager payManager = new PayManager(this, kProgressHUD, null);
            params.put("talfee", shouldPay);
            payManager.wechatPay(URLUtils.parking_pay, params);
        }
    }

    /**
     * 支付结果 (0 success, -2 cancelled, -4 failed)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResp(WxPayEvent event) {
        switch (event.getResultCode()) {
            // Only success closes the screen; after a cancel or a failure it stays open so the
            // user can pay again.
            case 0:
                ToastUtil.show(getResources().getString(R.string.pay_success));
                finish();
                break;
            case -2:
                ToastUtil.show(getResources().getString(R.string.pay_cancel));
                break;
            case -4:
                ToastUtil.show(getResources().getString(R.string.pay_failed));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
