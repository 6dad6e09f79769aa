/*
 * Drives a WeChat payment and the follow-up order check. pay() parses the server's JSON into the
 * shared PayReq through genPayReq, registers the app id and sends the request through IWXAPI.
 * queryWxpayOrder() later runs an AsyncTask that asks ParkBussiness for the payment result using
 * the stored user id and bill code, then shows a toast and finishes the activity. registAppId and
 * registUserId must run first, because the request and the query read mAppId and mUserId.
 */
package com.pelnezo.park2_6_2.bussiness;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnezo.asynchttp.NetCallBack;
import com.pelnezo.park.R;
import com.pelnezo.utils.HttpUtil;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONObject;

public class WxPayBusiness {
	/**
	 * Logs from this class appear under ParkBussiness's class name, not this class's.
	 */
	private static final String TAG = ParkBussiness.class.getName();
	private static WxPayBusiness mWxPayBusiness = null;
	/**
	 * req is static and is created once, together with the singleton, in getIns(). Every payment
	 * reuses and overwrites the same PayReq.
	 */
	private static PayReq req = null;
	// IWXAPI 是第三方app和微信通信的openapi接口
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(ParkBussiness.getIns().getActivity(), null);
    private String mAppId;
    private String mUserId;
    
  //微信返回的参数中账单流水号
    private static String billIndexCode;
    /**
     * Holds the query task while it runs. onPostExecute sets it back to null so the next query
     * builds a fresh task, since an AsyncTask instance can execute only once.
     */
    private QueryWxpayOrderTask mQueryWxpayOrderTask = null;
    
	private WxPayBusiness(){		
	}
	
	public synchronized static WxPayBusiness getIns(){
		if(null == mWxPayBusiness){
			mWxPayBusiness = new WxPayBusiness();
			req = new PayReq();
		}
		
		return mWxPayBusiness;
	}
	
	/**
	 * Empty or null ids are ignored, so an earlier value stays in place.
	 */
	public void registAppId(String appId){
		if(!TextUtils.isEmpty(appId)){
			mAppId = appId;
		}
	}
	
	public void registUserId(String userId){
		if(!TextUtils.isEmpty(userId)){
			mUserId = userId;
		}
	}
	
	public void pay(String weixinBusinessId) {
		
		if(TextUtils.isEmpty(weixinBusinessId)){
			Logger.i(TAG, "pay:jsonStr is empty");
			return;
		}
		
		// If parsing fails, no request is sent and a failure toast is shown instead.
		if (genPayReq(weixinBusinessId)) {
			
			boolean resultInfo = msgApi.registerApp(mAppId);
			Logger.i(TAG, "registerApp: resultInfo=" + resultInfo);
			msgApi.sendReq(req);	
		}
		else {
			Toaster.showShort(ParkBussiness.getIns().getActivity(), R.string.pay_failure);
		}
	}
	
    /**
     * Copies billIndexCode and the payment fields from the JSON into the static fields. opt
     * returns null for a missing key, so absent fields become null without an error. A non-string
     * value, such as a numeric timestamp, makes the cast throw, and the catch returns false.
     * Fields assigned before that point keep their new values.
     */
    private boolean genPayReq(String jsonStr) {
    	boolean result;
    	try 
		{
        	//json格式字符串转换
        	JSONObject jObject = new JSONObject(jsonStr);
        	
        	billIndexCode= (String) jObject.opt("billIndexCode");//账单流水号
    		req.sign = (String) jObject.opt("sign");//用户签名
    		req.partnerId = (String) jObject.opt("partnerid");
    		req.timeStamp = (String) jObject.opt("timestamp");
    		req.prepayId = (String) jObject.opt("prepayid");
    		req.packageValue = (String) jObject.opt("package");
    		// appId comes from registAppId, not from the JSON.
    		req.appId = mAppId;
    		req.nonceStr = (String) jObject.opt("noncestr");
        	
        	Logger.i(TAG, "sign=" + req.sign );
			Logger.i(TAG, "partnerId=" + req.partnerId);
			Logger.i(TAG, "timeStamp=" + req.timeStamp);
			Logger.i(TAG, "prepayId=" + req.prepayId);
			Logger.i(TAG, "packageValue=" + req.packageValue);
			Logger.i(TAG, "appId=" + req.appId);
			Logger.i(TAG, "nonceStr=" + req.nonceStr);
			result = true;
		}
		catch (Exception e) 
		{
			Logger.i(TAG, "genPayReq json analyst error!");
			e.printStackTrace();
			result = false;
		}
    	
    	Logger.i(TAG, "genPayReq:rqe--->" + req.toString());
    	
        return result;
    }
	
    /**
     * Synchronized together with the task check below, so two calls cannot both see no running
     * task and start two queries.
     */
    public synchronized void queryWxpayOrder(Activity activity) {
    	if(null == activity){
    		return;
    	}
    	
    	/* 判断网络状态是否已连接 */
    	boolean ok = HttpUtil.isNetWorkConnected(activity);
    	// Without a network, the activity is finished at once and no query runs.
    	if(!ok){
    		Logger.i(TAG, "network offline!");
    		activity.finish();
    		return;
    	}
    	
    	// Starts a new task when none exists or the previous one is not running. A query that is
    	// already running is left alone.
    	if(null == mQueryWxpayOrderTask
    			|| AsyncTask.Status.RUNNING != mQueryWxpayOrderTask.getStatus()){
    		
    		mQueryWxpayOrderTask = new QueryWxpayOrderTask(activity);
    		System.out.println("mQueryWxpayOrderTask execute");
    		mQueryWxpayOrderTask.execute();
    	}
    }
    
    private class QueryWxpayOrderTask extends AsyncTask<Void, Void, Boolean>{
    	private final Activity mActivity;
    	
    	public QueryWxpayOrderTask(Activity activity) {
			mActivity = activity;
    	}
    	
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}

    	@Override
    	protected Boolean doInBackground(Void... params) {
    		// The stored user id and the bill code from the latest genPayReq identify the order.
    		// The callback handles the reply, and doInBackground returns true in every case.
    		ParkBussiness.getIns().queryWxPayResult(mUserId, billIndexCode,
					new NetCallBack(mActivity, true) {
			    	@Override
			    	public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
			    		super.onFailure(statusCode, headers, responseString, throwable);
			    		Logger.i(WxPayBusiness.TAG, "onFailure");
			    	}
			
			    	@Override
			    	public void onSuccess(int statusCode, Header[] headers, String responseString) {
			    		super.onSuccess(statusCode, headers, responseString);
			    		
			    		Logger.i(WxPayBusiness.TAG, "onSuccess-->" + responseString);
			    		if(TextUtils.isEmpty(responseString)){
			    			Logger.i(WxPayBusiness.TAG, "queryWxpayOrder: arg2 is empty");
			    		}
			    		else{
			    //			{"Status":200,"Description":"","Params":"{\"result\":true,\"errorCode\":0,\"errorMessage\":\"\"}"}
			    			try {
			    				JSONObject json = new JSONObject(responseString);
			    				
			    				// The Params field is itself a JSON string, so it is parsed a
			    				// second time to read result and errorMessage.
			    				if(200 == json.optInt("Status")){
			    					JSONObject json2 = new JSONObject(json.optString("Params"));
			    					
			    					// A true result sends message 108 to ParkBussiness's handler
			    					// before the success toast. A false result shows the server's
			    					// errorMessage instead.
			    					if(json2.optBoolean("result")){
			    						//支付成功
			    						ParkBussiness.getIns().getHandler().sendEmptyMessage(108);
			    						Toaster.showShort(QueryWxpayOrderTask.this.mActivity, R.string.pay_success);
			    					}
			    					else{
			    						//支付失败
			    						String errorMessage = json2.optString("errorMessage");
			    						Toaster.showShort(QueryWxpayOrderTask.this.mActivity, errorMessage);
			    					}
			    				}
			    				else{
			    					// Any Status other than 200 shows the Description text.
			    					Toaster.showShort(QueryWxpayOrderTask.this.mActivity, json.optString("Description"));
			    				}
			    			} 
			    			catch (Exception e) {
			    				// Malformed JSON is only printed, and no toast is shown.
			    				e.printStackTrace();
			    			}
			    		}
			    	}
				}
    		);
    		
    		return true;
    	}
    	
    	@Override
    	protected void onPostExecute(final Boolean success) {
    		super.onPostExecute(success);
    		
    		// Finishes the activity that started the query, then clears the task reference so a
    		// later call can start again.
    		if(null != mActivity){
    			mActivity.finish();
    		}
    		
    		if(null != mQueryWxpayOrderTask){
    			mQueryWxpayOrderTask.cancel(true);
    			mQueryWxpayOrderTask = null;
    		}
    	}
    }
    
    /**
     * Returns the static bill code from the most recent genPayReq call, or null before any payment
     * has been parsed.
     */
    public static String getBillIndexCode() {
    	return billIndexCode;
    }
}
