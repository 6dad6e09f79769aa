/*
 * Bridges WeChat Pay into React Native as the module "Wxpay". The constructor creates the WeChat
 * API object with APP_ID and registers it. registerApp replaces the static APP_ID for every
 * instance and registers the same API object again. pay turns a JSON string into a PayReq and
 * sends it, storing the caller's promise in a static field. isSupported resolves with whether
 * WeChat is installed.
 */
package com.TalraVik.lyg.wxapi;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

class WxpayModule extends ReactContextBaseJavaModule {
    static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Holds the promise of the most recent pay call; each later call overwrites it.
     */
    static Promise promise;
    private IWXAPI api;


    WxpayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        api = WXAPIFactory.createWXAPI(reactContext, APP_ID);
        api.registerApp(APP_ID);
    }

    @Override
    public String getName() {
        return "Wxpay";
    }

    @ReactMethod
    public void registerApp(String appId) {
        APP_ID = appId;
        api.registerApp(APP_ID);
    }

    @ReactMethod
    public void pay(String params, Promise promise) {
        WxpayModule.promise = promise;
        Log.e("WXPayEntryActivity", "支付参数：" + params);
        try {
            // optString returns "" for absent keys, so only malformed JSON reaches the catch and
            // rejects with INVALID_PARAMS; a sent request leaves the promise unsettled in this
            // method.
            JSONObject json = new JSONObject(params);
            String appId = json.optString("appid");
            String sign = json.optString("sign");
            String partnerId = json.optString("partnerid");
            String prepayId = json.optString("prepayid");
            String packageValue = json.optString("package");
            String nonceStr = json.optString("noncestr");
            String timeStamp = json.optString("timestamp");
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            api.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject("INVALID_PARAMS", e);
        }
    }

    @ReactMethod
    public void isSupported(Promise promise) {
        promise.resolve(api.isWXAppInstalled());
    }

}
