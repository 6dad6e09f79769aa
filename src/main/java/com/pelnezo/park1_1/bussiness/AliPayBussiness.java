/*
 * Turns a payment JSON from the server into an Alipay order string and starts the payment through
 * AlipayHelper, using the activity held by ParkBussiness. getIns() lazily builds one shared
 * instance. pay() checks the input and calls analystPayJsonInfo() to build the string. It then
 * makes a fresh helper for the current activity and hands it the string, or shows a failure toast
 * when building failed.
 */
package com.pelnezo.park1_1.bussiness;

import android.text.TextUtils;

import com.pelnezo.alipay.AlipayHandler;
import com.pelnezo.alipay.AlipayHelper;
import com.pelnezo.park.R;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;

import org.json.JSONObject;

/**
 * 阿里支付
 */
public class AliPayBussiness {
    private final static String TAG = AliPayBussiness.class.getName();
    private static AliPayBussiness instance = null;
    //支付帮助类
    private AlipayHelper payHelper;

    /**
     * The helper is first built with the activity ParkBussiness holds at the first getIns() call,
     * and is rebuilt with the current activity before each payment.
     */
    private AliPayBussiness(){
        AlipayHandler alipayHandler = new AlipayHandler();
        payHelper = new AlipayHelper(ParkBussiness.getIns().getActivity(),alipayHandler);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances. The constructor reads ParkBussiness's activity on the first call only.
     */
    public synchronized static AliPayBussiness getIns(){
        if(instance==null){
            instance = new AliPayBussiness();
        }
        return instance;
    }

    /**
     * 支付
     *
     * @param payInfo 支付信息
     */
    public void pay(String payInfo) {
        // An empty or null payInfo only logs and returns, with no toast, unlike a string that
        // fails to parse.
        if (TextUtils.isEmpty(payInfo)) {
            Logger.i(TAG, "pay:url is empty");
            return;
        }
        String str = analystPayJsonInfo(payInfo);
        if (!TextUtils.isEmpty(str)) {
            payHelper = new AlipayHelper(ParkBussiness.getIns().getActivity(), new AlipayHandler());
            payHelper.pay(str);
        } else {
            // Reached when payInfo is not valid JSON, because analystPayJsonInfo then returns
            // null.
            Toaster.showShort(ParkBussiness.getIns().getActivity(), R.string.pay_failure);
        }
    }

    /**
     * 解析支付信息
     */
    private String analystPayJsonInfo(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.i(TAG, "analystPayJsonInfo:jsonStr is empty");
            return null;
        }
        StringBuffer returnStr = new StringBuffer();
        JSONObject object = null;
        try {
            object = new JSONObject(jsonStr);
            // Writes each field as key="value" joined by &, in a fixed alphabetical key order.
            // optString yields an empty string for a missing key, so {"body":"x"} gives
            // _input_charset=""&body="x"&notify_url="" and so on. Text that is not a JSON object
            // throws and returns null.
            returnStr.append("_input_charset").append("=\"").append(object.optString("_input_charset"))
                    .append("\"&body=\"").append(object.optString("body"))
                    .append("\"&notify_url=\"").append(object.optString("notify_url"))
                    .append("\"&out_trade_no=\"").append(object.optString("out_trade_no"))
                    .append("\"&partner=\"").append(object.optString("partner"))
                    .append("\"&payment_type=\"").append(object.optString("payment_type"))
                    .append("\"&seller_id=\"").append(object.optString("seller_id"))
                    .append("\"&service=\"").append(object.optString("service"))
                    .append("\"&sign=\"").append(object.optString("sign"))
                    .append("\"&sign_type=\"").append(object.optString("sign_type"))
                    .append("\"&subject=\"").append(object.optString("subject"))
                    .append("\"&total_fee=\"").append(object.optString("total_fee"))
                    .append("\"");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Logger.i(TAG, "returnStr-->" + returnStr.toString());
        return returnStr.toString();
    }
}
