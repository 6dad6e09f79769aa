/*
 * Runs two payment flows that share one progress HUD and one Activity. Each flow shows the HUD and
 * POSTs the caller's params to the caller's url. It dismisses the HUD on either callback, then
 * reads the server's "data" object and hands it to Alipay or WxPay. Only a successful Alipay
 * payment reaches OnPayFinishListener; the WeChat result is not reported back through this class.
 */
package com.TalraVik.lyg.wxapi;

import android.app.Activity;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.pay.Alipay;
import com.TalraVik.lyg.pay.WxPay;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private KProgressHUD kProgressHUD;
    /**
     * Passed to Alipay.doPay and to WxPay, both of which need an Activity.
     */
    private Activity context;
    OnPayFinishListener onPayFinishListener;

    public PayManager(Activity context, KProgressHUD kProgressHUD, OnPayFinishListener onPayFinishListener) {
        this.context = context;
        this.kProgressHUD = kProgressHUD;
        this.onPayFinishListener = onPayFinishListener;
    }

    /**
     * The response must hold data.orderString. A parse failure prints the stack trace and shows a
     * failure message, and no payment starts.
     */
    public void aliPay(String url, Map<String, String> params) {
        // The HUD is shown before the request. Both callbacks dismiss it as their first step, so
        // it closes whatever the outcome.
        kProgressHUD.show();
        HttpUtil.getDefault().doPostAsync(url, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    String orderString = dataObject.getString("orderString");

                    // A success shows a toast and then notifies the listener. Failure and cancel
                    // only show a toast.
                    Alipay alipay = new Alipay(new Alipay.PayHandler() {
                        @Override
                        public void paySuccess(String result) {
                            ToastUtil.show(R.string.pay_success);
                            onPayFinishListener.onAliPayFinish();
                        }

                        @Override
                        public void payFailed(String result) {
                            ToastUtil.show(R.string.pay_failed);
                        }

                        @Override
                        public void payCancel() {
                            ToastUtil.show(R.string.pay_cancel);
                        }
                    });
                    alipay.doPay(context, orderString);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.pay_failed);
                }
            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
                // Shows the server's message as a centred toast, whereas wechatPay shows its error
                // with ToastUtil.show.
                ToastUtil.makeCenterToast(message);
            }
        });
    }

    /**
     * The response's data object must hold appid, partnerid, prepayid, noncestr, timestamp and
     * sign, each read as a string.
     */
    public void wechatPay(String url, Map<String, String> params) {
        kProgressHUD.show();
        HttpUtil.getDefault().doPostAsync(url, params, new CallbackOk() {
            @Override
            public void onResponse(String response) throws IOException {
                kProgressHUD.dismiss();
                try {
                    // Any exception here, including a missing field, shows a failure message.
                    // The HUD is already gone.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    String WX_APP_ID = dataObject.getString("appid");
                    String WX_XM_KEY = WX_APP_ID;
                    String WX_PARTNER_ID = dataObject.getString("partnerid");
                    String WX_PREPAY_ID = dataObject.getString("prepayid");
                    String WX_NONCE_STR = dataObject.getString("noncestr");
                    String WX_TIMESTAMP = dataObject.getString("timestamp");
                    String WX_SIGN = dataObject.getString("sign");

                    // The app id is saved under the preference key "wx_key" before the payment
                    // starts, so it can be read back by that key.
                    PreferenceUtil.getInstance().putPreferences("wx_key", WX_XM_KEY);

                    WxPay wxPay = new WxPay(context, WX_APP_ID, WX_PARTNER_ID, WX_PREPAY_ID, WX_NONCE_STR, WX_TIMESTAMP, WX_SIGN);
                    wxPay.doPay();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.pay_failed);
                }
            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Called only after a successful Alipay payment.
     */
    public interface OnPayFinishListener {
        void onAliPayFinish();
    }

}
