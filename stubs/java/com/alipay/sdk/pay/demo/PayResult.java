// Stand-in for the Alipay demo class com.alipay.sdk.pay.demo.PayResult: reads the result map of PayTask.payV2.
package com.alipay.sdk.pay.demo;

import java.util.Map;

/**
 * The resultStatus and result of an Alipay payment result map.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
