// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): no Alipay here, every payment answers "cancelled by the user" (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers like Alipay does when the user backs out of paying: resultStatus 6001. Only test code
 * (same package) may change {@link #answer}, e.g. to "9000" for a paid order.
 */
public class PayTask {

    /** The resultStatus every payment answers with. */
    static String answer = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    private static String memo(String status) {
        if ("9000".equals(status)) {
            return "支付成功";
        }
        if ("6001".equals(status)) {
            return "用户中途取消";
        }
        return "";
    }

    /**
     * Pays an order (older SDK form); the result in Alipay's text form
     * {@code resultStatus={...};memo={...};result={...}}.
     */
    public String pay(String orderInfo) {
        String status = answer;
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={}";
    }

    /**
     * Pays an order (newer SDK form); the result as the map keys resultStatus, memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = answer;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", memo(status));
        result.put("result", "");
        return result;
    }

    /** Whether this device holds a signed-in Alipay account: none here. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
