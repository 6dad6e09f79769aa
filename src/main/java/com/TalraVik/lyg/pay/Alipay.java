package com.TalraVik.lyg.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order through the Alipay SDK. The orderString is the signed order the server made
 * (data.orderString). PayTask blocks until the payment ends, so it runs on a worker thread; the
 * outcome reaches the PayHandler on the main thread: resultStatus 9000 paySuccess, 6001
 * payCancel, anything else (8000 still processing included) payFailed with the SDK's memo.
 */
public class Alipay {

    private static final String SUCCESS = "9000";
    private static final String CANCEL = "6001";

    private final PayHandler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public Alipay(PayHandler handler) {
        this.mHandler = handler;
    }

    public void doPay(final Activity activity, final String orderString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = null;
                try {
                    result = new PayTask(activity).payV2(orderString, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String status = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? null : result.get("memo");
                final String detail = result == null ? null : result.get("result");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(status, SUCCESS)) {
                            mHandler.paySuccess(detail);
                        } else if (TextUtils.equals(status, CANCEL)) {
                            mHandler.payCancel();
                        } else {
                            mHandler.payFailed(memo);
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    public interface PayHandler {
        void paySuccess(String msg);

        void payFailed(String msg);

        void payCancel();
    }
}
