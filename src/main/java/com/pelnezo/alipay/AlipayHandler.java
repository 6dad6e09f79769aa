/*
 * Turns results that background payment threads post back into feedback for the user, running on
 * this handler's thread. Message code 5 carries a raw payment result string, which PayResult
 * parses into a status code. Status "9000" also posts empty message 108 to the ParkBussiness
 * handler before its toast, while every other status only shows a toast. Message code 6 shows its
 * payload as text, and any other code is ignored.
 */
package com.pelnezo.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnezo.application.Initializer;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.bussiness.ParkBussiness;
import com.pelnezo.utils.Logger;

public class AlipayHandler extends Handler {
	  private static final String TAG = AlipayHandler.class.getName();
	  
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5: {
            // msg.obj is cast to String, so any code 5 message must carry a String or null,
            // otherwise the cast throws.
            PayResult payResult = new PayResult((String) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            payResult.getResult();
            // Only "9000", "8000" and "6001" get their own branches. Any other status, including
            // null, reaches the failure branch and is logged there.
            String resultStatus = payResult.getResultStatus();
       
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知(这笔费用已经支付)。
            	ParkBussiness.getIns().getHandler().sendEmptyMessage(108);
            	Toast.makeText(Initializer.getApplication(), 
            			Initializer.getApplication().getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Toast.makeText(Initializer.getApplication(), 
                		Initializer.getApplication().getResources().getString(R.string.paying), Toast.LENGTH_SHORT).show();

            } else if(TextUtils.equals(resultStatus, "6001")) {
                // 用户中途取消
                Toast.makeText(Initializer.getApplication(), 
                		Initializer.getApplication().getResources().getString(R.string.pay_cancelled_by_user), Toast.LENGTH_SHORT).show();

            } else {
                // 其他值判断为支付失败
            	Logger.i(TAG, "resultStatus="+resultStatus);
            	Toast.makeText(Initializer.getApplication(), 
            			Initializer.getApplication().getResources().getString(R.string.pay_failure), Toast.LENGTH_SHORT).show();
            }
            break;
        }
        case 6: {
            // The payload is turned into text by string concatenation, so a Boolean from the
            // account check shows as "true" or "false".
            Toast.makeText(Initializer.getApplication(), "检查结果为：" + msg.obj,
                    Toast.LENGTH_SHORT).show();
            break;
        }
        default:
            break;
		}
	}

}
