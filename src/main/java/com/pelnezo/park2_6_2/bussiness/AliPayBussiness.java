/*
 * Turns a JSON payment description into an Alipay order string and hands it to AlipayHelper. pay()
 * checks the input and calls analystPayJsonInfo to build the string. It then either shows a
 * failure toast or builds a fresh helper, bound to the activity ParkBussiness currently returns,
 * and starts the payment. The class is a lazily created singleton whose constructor reads
 * ParkBussiness's activity on the first getIns() call.
 */
package com.pelnezo.park2_6_2.bussiness;

import android.text.TextUtils;

import com.pelnezo.alipay.AlipayHandler;
import com.pelnezo.alipay.AlipayHelper;
import com.pelnezo.park.R;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;

import org.json.JSONObject;

public class AliPayBussiness {
	private static final String TAG = AliPayBussiness.class.getName();
	private AlipayHelper payHelper;
	private static AliPayBussiness instance = null;
	
	/**
	 * The helper is rebuilt with the current activity before each payment.
	 */
	private AliPayBussiness(){
		final AlipayHandler mHandler = new AlipayHandler();
		payHelper = new AlipayHelper(ParkBussiness.getIns().getActivity(),
				mHandler);
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AliPayBussiness getIns(){
		if(null == instance){
			instance = new AliPayBussiness();
		}
		
		return instance;
	}
	
	public void pay(String url) {
		// Empty or null input is only logged, with no toast shown.
		if (TextUtils.isEmpty(url)) {
			Logger.i(TAG, "pay:url is empty");
			return;
		}
		String payInfo = analystPayJsonInfo(url);
		// Only JSON that fails to parse produces an empty result here. Missing keys still yield a
		// non-empty string.
		if (TextUtils.isEmpty(payInfo)) {
			// 参数不够
			Toaster.showShort(ParkBussiness.getIns().getActivity(),
					R.string.pay_failure);
		} else {
			payHelper = new AlipayHelper(ParkBussiness.getIns().getActivity(), new AlipayHandler());
			payHelper.pay(payInfo);
		}
	}
	
	
	/**
	 * Builds key="value" pairs joined by &, appending twelve keys in ascending key order.
	 * optString gives an empty string for a missing key, so input {"body":"x"} produces
	 * _input_charset=""&body="x"&notify_url="" and empty quotes for every remaining key.
	 */
	private String analystPayJsonInfo(String jsonStr) {
		String returnStr = null;
		//下面就是拼接返回参数用于进行支付
		if (TextUtils.isEmpty(jsonStr)) {
			Logger.i(TAG, "analystPayJsonInfo:jsonStr is empty");
			return returnStr;
		}

		StringBuffer out_trade_noSB = new StringBuffer();
		// A parse error in the JSONObject constructor jumps to the catch and returns null, which
		// pay() turns into the failure toast.
		try {
			JSONObject jobject = new JSONObject(jsonStr);
			out_trade_noSB.append("_input_charset");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("_input_charset"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("body");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("body"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("notify_url");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("notify_url"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("out_trade_no");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("out_trade_no"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("partner");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("partner"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("payment_type");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("payment_type"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("seller_id");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("seller_id"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("service");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("service"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("sign");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("sign"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("sign_type");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("sign_type"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("subject");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("subject"));
			out_trade_noSB.append("\"");
			
			out_trade_noSB.append("&");
			out_trade_noSB.append("total_fee");
			out_trade_noSB.append("=");
			out_trade_noSB.append("\"");
			out_trade_noSB.append(jobject.optString("total_fee"));
			out_trade_noSB.append("\"");
		} catch (Exception e) {
			e.printStackTrace();
			return returnStr;
		}
		
		// Reached only when parsing succeeded, and at that point the buffer already holds all
		// twelve keys, so the result is never empty.
		returnStr = out_trade_noSB.toString();
		
		Logger.i(TAG, "returnStr-->" + returnStr);
		
		return returnStr;
	}
}
