/*
 * Sends a WeChat payment request built from a server JSON string, then asks the matching backend
 * whether the order was paid. One shared instance holds the registered app id and user id, a
 * static PayReq that genPayReq refills on each pay call, and the bill index code, reserve bill and
 * payment type that the later query reads. Callers register the app id first, then call pay, then
 * call queryWxpayOrder with the activity to close. The query task picks ParkBussiness,
 * ParkLocationBussiness or PayFreeActivity by the stored type and reports through toasts, handler
 * message 108 or the IOnFinishPage listener.
 */
package com.pelnezo.park1_1.bussiness;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnezo.asynchttp.NetCallBack;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.IOnFinishPage;
import com.pelnezo.park1_1.PayFreeActivity;
import com.pelnezo.utils.HttpUtil;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONObject;

public class WxPayBusiness {
    private static final String TAG = ParkBussiness.class.getName();
    private final IWXAPI msgApi;
    private String mAppId;
    private String mUserId;
    /**
     * Shared across pay calls: it is created once in getIns and overwritten field by field in
     * genPayReq, so a later pay replaces the earlier request's values.
     */
    private static PayReq req = null;
    private QueryWxpayOrderTask mQueryWxpayOrderTask;
    /**
     * Set by each pay call. 0 picks the ParkBussiness query, 1 the ParkLocationBussiness query,
     * and any other value the PayFreeActivity query.
     */
    private int type;
    /**
     * Only the three-argument pay sets this, and only the PayFreeActivity branch calls it back; a
     * two-argument pay leaves any earlier listener in place.
     */
    private IOnFinishPage mLisener;
    /**
     * Read from the payment JSON key reserveBill and passed only to the type 0 query.
     */
    private String mReservebill;
    private static WxPayBusiness mWxPayBusiness;

    /**
     * Needs ParkBussiness to already hold an activity, because the API object is created with that
     * context.
     */
    private WxPayBusiness() {
        msgApi = WXAPIFactory.createWXAPI(ParkBussiness.getIns()
                .getActivity(), null);
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. The PayReq is
     * created in the same step, so req is non-null once getIns has returned.
     */
    public synchronized static WxPayBusiness getIns() {
        if (mWxPayBusiness == null) {
            mWxPayBusiness = new WxPayBusiness();
            req = new PayReq();
        }
        return mWxPayBusiness;
    }

    /**
     * Empty or null ids are ignored and the previously registered value is kept. pay copies mAppId
     * into every request, so this must run before pay.
     */
    public void registAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            mAppId = appId;
        }
    }

    public void registUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            mUserId = userId;
        }
    }

    /**
     * Empty input only logs and returns, with no toast and no request. A parse failure shows the
     * pay_failure toast instead of sending a request. The app is registered with the current id on
     * every call before the request goes out.
     */
    public void pay(String jsonStr, int type) {
        this.type = type;
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.i(TAG, "pay:jsonStr is empty");
            return;
        }
        if (genPayReq(jsonStr)) {
            boolean resultInfo = msgApi.registerApp(mAppId);
            Logger.i(TAG, "registerApp: resultInfo=" + resultInfo);
            msgApi.sendReq(req);
            Logger.i(TAG, "registerApp: resultInfo=" + resultInfo);
        } else {
            Toaster.showShort(ParkBussiness.getIns().getActivity(),
                    R.string.pay_failure);
        }
    }

    /**
     * Follows the two-argument pay, but first stores the listener that the PayFreeActivity-branch
     * query calls when it ends.
     */
    public void pay(String jsonStr, int type, IOnFinishPage lisener) {
        mLisener=lisener;
        this.type = type;
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.i(TAG, "pay:jsonStr is empty");
            return;
        }
        if (genPayReq(jsonStr)) {
            boolean resultInfo = msgApi.registerApp(mAppId);
            Logger.i(TAG, "registerApp: resultInfo=" + resultInfo);
            msgApi.sendReq(req);
        } else {
            Toaster.showShort(ParkBussiness.getIns().getActivity(),
                    R.string.pay_failure);
        }
    }

    /**
     * Static so the query task and getBillIndexCode can read the value from the last parsed
     * payment JSON. It is null until then, or when the key is missing.
     */
    private static String billIndexCode;

    /**
     * Copies the string keys of the server JSON into the shared req. opt returns null for a
     * missing key, so an absent key leaves a null field without failing. A key holding a
     * non-string, such as "timestamp": 123, makes the cast throw, and the method returns false.
     * Fields set before that key keep their new values. Malformed JSON fails in the constructor
     * before anything is changed.
     */
    private boolean genPayReq(String jsonStr) {
        boolean result = true;
        try {
            JSONObject json = new JSONObject(jsonStr);
            billIndexCode = (String) json.opt("billIndexCode");
            req.sign = (String) json.opt("sign");
            req.partnerId = (String) json.opt("partnerid");
            req.timeStamp = (String) json.opt("timestamp");
            req.prepayId = (String) json.opt("prepayid");
            req.packageValue = (String) json.opt("package");
            // The app id comes from registAppId, not from the JSON.
            req.appId = mAppId;
            req.nonceStr = (String) json.opt("noncestr");
            mReservebill = (String) json.opt("reserveBill");
            Logger.i(TAG, "sign=" + req.sign);
            Logger.i(TAG, "partnerId=" + req.partnerId);
            Logger.i(TAG, "timeStamp=" + req.timeStamp);
            Logger.i(TAG, "prepayId=" + req.prepayId);
            Logger.i(TAG, "packageValue=" + req.packageValue);
            Logger.i(TAG, "appId=" + req.appId);
            Logger.i(TAG, "nonceStr=" + req.nonceStr);
        } catch (Exception e) {
            Logger.i(TAG, "genPayReq json analyst error!");
            e.printStackTrace();
            result = false;
        }
        // Runs on both success and failure, so it logs whatever req holds at that point.
        Logger.i(TAG, "genPayReq:rqe--->" + req.toString());
        return result;
    }

    /**
     * Synchronized together with the status check, so a second call while the task is RUNNING does
     * nothing. Without a network the given activity is finished at once and no query is made.
     */
    public synchronized void queryWxpayOrder(Activity activity) {
        if (null == activity) {
            return;
        }
        if (!HttpUtil.isNetWorkConnected(activity)) {
            Logger.i(TAG, "network offline!");
            activity.finish();
            return;
        }
        // A task that is PENDING or FINISHED is replaced by a new one, because an AsyncTask
        // instance can only be executed once.
        if (null == mQueryWxpayOrderTask
                || AsyncTask.Status.RUNNING != mQueryWxpayOrderTask.getStatus()) {
            mQueryWxpayOrderTask = new QueryWxpayOrderTask(activity);
            System.out.println("mQueryWxpayOrderTask execute");
            mQueryWxpayOrderTask.execute();
        }
    }

    /**
     * Holds the activity that is closed afterwards and used as the NetCallBack context. Its
     * doInBackground only issues the query call chosen by type and then returns true.
     */
    private class QueryWxpayOrderTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity mActivity;

        public QueryWxpayOrderTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // type, mReservebill, mUserId and billIndexCode are read here as the last pay call
            // left them.
            if (type == 0) {
                ParkBussiness.getIns().queryWxPayResult(mReservebill, mUserId,
                        WxPayBusiness.billIndexCode,
                        new NetCallBack(mActivity, true) {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseString, Throwable arg2) {
                                super.onFailure(statusCode, headers,
                                        responseString, arg2);
                                Logger.i(TAG, "onFailure");
                                Toaster.showShort(mActivity, R.string.query_error);
                                ParkBussiness.getIns().getHandler()
                                        .sendEmptyMessage(108);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseString) {
                                super.onSuccess(statusCode, headers,
                                        responseString);
                                Logger.i(TAG, "onSuccess-->" + responseString);
                                // An empty body only logs; no toast and no handler message follow.
                                if (TextUtils.isEmpty(responseString)) {
                                    Logger.i(TAG,
                                            "queryWxpayOrder: arg2 is empty");
                                    return;
                                }
                                try {
                                    JSONObject jsonObject1 = new JSONObject(
                                            responseString);
                                    // optInt gives 0 when Status is missing, so such a response
                                    // takes this error branch and toasts Description, which is
                                    // empty if absent. This branch sends no handler message.
                                    if (200 != jsonObject1.optInt("Status")) {
                                        // error
                                        String errorStr = jsonObject1
                                                .optString("Description");
                                        Toaster.showShort(mActivity, errorStr);
                                    } else {
                                        // Params holds a JSON string. If it is missing, optString
                                        // gives "", the constructor throws, and the catch only
                                        // prints a stack trace.
                                        JSONObject json = new JSONObject(
                                                jsonObject1.optString("Params"));
                                        // optBoolean gives false when result is missing, so such a
                                        // response shows errorMessage. Both outcomes send message
                                        // 108 to ParkBussiness's handler.
                                        if (json.optBoolean("result")) {
                                            Toaster.showShort(mActivity,
                                                    R.string.pay_success);
                                            ParkBussiness
                                                    .getIns()
                                                    .getHandler()
                                                    .sendEmptyMessage(
                                                            108);
                                        } else {
                                            // failure
                                            String errorMessage = json
                                                    .optString("errorMessage");
                                            Toaster.showShort(mActivity,
                                                    errorMessage);
                                            ParkBussiness
                                                    .getIns()
                                                    .getHandler()
                                                    .sendEmptyMessage(
                                                            108);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else if (type == 1) {
                // The type 1 query takes no reserve bill. Unlike type 0, its failure callback
                // shows no toast.
                ParkLocationBussiness.getIns().queryWxPayResult(mUserId,
                        WxPayBusiness.billIndexCode,
                        new NetCallBack(mActivity, true) {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseString, Throwable arg2) {
                                super.onFailure(statusCode, headers,
                                        responseString, arg2);
                                Logger.i(TAG, "onFailure");
                                ParkBussiness.getIns().getHandler()
                                        .sendEmptyMessage(108);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseString) {
                                super.onSuccess(statusCode, headers,
                                        responseString);
                                Logger.i(TAG, "onSuccess-->" + responseString);
                                if (TextUtils.isEmpty(responseString)) {
                                    Logger.i(TAG,
                                            "queryWxpayOrder: arg2 is empty");
                                    return;
                                }
                                try {
                                    JSONObject jsonObject1 = new JSONObject(
                                            responseString);
                                    if (200 != jsonObject1.optInt("Status")) {
                                        // error
                                        String errorStr = jsonObject1
                                                .optString("Description");
                                        Toaster.showShort(mActivity, errorStr);
                                    } else {
                                        JSONObject json = new JSONObject(
                                                jsonObject1.optString("Params"));
                                        // A true result sends 108 to ParkLocationBussiness's
                                        // handler, while a false one sends it to ParkBussiness's
                                        // handler.
                                        if (json.optBoolean("result")) {
                                            Toaster.showShort(mActivity,
                                                    R.string.pay_success);
                                            ParkLocationBussiness
                                                    .getIns()
                                                    .getHandler()
                                                    .sendEmptyMessage(
                                                            108);
                                        } else {
                                            // failure
                                            String errorMessage = json
                                                    .optString("errorMessage");
                                            Toaster.showShort(mActivity,
                                                    errorMessage);
                                            ParkBussiness
                                                    .getIns()
                                                    .getHandler()
                                                    .sendEmptyMessage(
                                                            108);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            } else {
                // In this branch every outcome (failure, empty body, error status, either result,
                // or parse exception) ends by calling the listener if one is set. No handler
                // message is sent.
                PayFreeActivity.wxPay(mUserId,
                        WxPayBusiness.billIndexCode,
                        new NetCallBack(mActivity, true) {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseString, Throwable arg2) {
                                super.onFailure(statusCode, headers,
                                        responseString, arg2);
                                Logger.i(TAG, "onFailure");
                                if (mLisener != null) {
                                    mLisener.onFinishPage();
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseString) {
                                super.onSuccess(statusCode, headers,
                                        responseString);
                                Logger.i(TAG, "onSuccess-->" + responseString);
                                if (TextUtils.isEmpty(responseString)) {
                                    Logger.i(TAG,
                                            "queryWxpayOrder: arg2 is empty");
                                    if (mLisener != null) {
                                        mLisener.onFinishPage();
                                    }
                                    return;
                                }
                                try {
                                    JSONObject jsonObject1 = new JSONObject(
                                            responseString);
                                    if (200 != jsonObject1.optInt("Status")) {
                                        // error
                                        String errorStr = jsonObject1
                                                .optString("Description");
                                        Toaster.showShort(mActivity, errorStr);
                                        if (mLisener != null) {
                                            mLisener.onFinishPage();
                                        }
                                    } else {
                                        JSONObject json = new JSONObject(
                                                jsonObject1.optString("Params"));
                                        if (json.optBoolean("result")) {
                                            // Only a successful result also finishes the activity,
                                            // before the toast that still uses it as context.
                                            mActivity.finish();
                                            Toaster.showShort(mActivity,
                                                    R.string.pay_success);
                                            if (mLisener != null) {
                                                mLisener.onFinishPage();
                                            }
                                        } else {
                                            // failure
                                            String errorMessage = json
                                                    .optString("errorMessage");
                                            Toaster.showShort(mActivity,
                                                    errorMessage);
                                            if (mLisener != null) {
                                                mLisener.onFinishPage();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mLisener != null) {
                                        mLisener.onFinishPage();
                                    }
                                }
                            }
                        });

            }
            // The return value is always true; the outcome is reported only through the callbacks
            // above.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mActivity != null) {
                mActivity.finish();
            }
            if (null != mQueryWxpayOrderTask) {
                mQueryWxpayOrderTask.cancel(true);
                mQueryWxpayOrderTask = null;
            }
        }
    }

    /**
     * Returns the bill index code from the last parsed payment JSON, or null before any pay.
     */
    public static String getBillIndexCode() {
        return billIndexCode;
    }
}
