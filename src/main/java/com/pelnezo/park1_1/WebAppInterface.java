/*
 * Bridges JavaScript in a WebView to native code: each @JavascriptInterface method either returns
 * data from the Config and ParkLocationBussiness singletons, forwards a request to a business
 * singleton (title change, Alipay or WeChat pay), or posts a Message to the Handler given at
 * construction (codes 102, 3, 2 and 107). The constructor used decides which of activity, mContext
 * and handler are set, so methods that post messages need a Handler-taking constructor and methods
 * that finish or start from activity need the Activity constructor. The type field switches
 * behaviour in changeTitle, weChatPay, nativeGoback and scanCoupon. mapDirection and scale keep
 * the last values pushed from JavaScript so the matching getters can return them.
 */
package com.pelnezo.park1_1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelnezo.application.Config;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.bean.ReservedData;
import com.pelnezo.park1_1.bussiness.AliPayBussiness;
import com.pelnezo.park1_1.bussiness.ParkBussiness;
import com.pelnezo.park1_1.bussiness.ParkLocationBussiness;
import com.pelnezo.park1_1.bussiness.WxPayBusiness;
import com.pelnezo.utils.CommonUtil;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;

public class WebAppInterface {
    private static final String TAG = WebAppInterface.class.getName();
    public static final String HIKVISION_PARK_LIB_ANDROID = "HIKVISION_PARK_LIB_ANDROID";

    private Activity activity;
    private Context mContext;
    private Handler handler;
    /**
     * Last direction parsed by setMapDirection and returned by getMapDirection; 0 until JavaScript
     * sets one.
     */
    private double mapDirection;
    /**
     * Created on the first setScale call, so getScale returns null before then.
     */
    private BlsScale scale;
    /**
     * Selects the branch in changeTitle, weChatPay, nativeGoback and scanCoupon; it is 0 when
     * built through the (Context, Handler) constructor.
     */
    private int type;

    /**
     * The url argument is not stored; only activity and type are set, so mContext and handler stay
     * null for this instance.
     */
    public WebAppInterface(Activity activity, int type, String url) {
        mContext = null;
        handler = null;
        mapDirection = 0d;
        scale = null;
        this.type = 0;
        this.activity = activity;
        this.type = type;
    }

    /**
     * Sets mContext and type only; activity and handler stay null, so methods that use either of
     * them cannot run on this instance.
     */
    public WebAppInterface(Context c, int type) {
        mContext = null;
        handler = null;
        mapDirection = 0d;
        scale = null;
        this.type = 0;
        mContext = c;
        this.type = type;
    }

    public WebAppInterface(Context c, Handler h) {
        mContext = null;
        handler = null;
        mapDirection = 0d;
        scale = null;
        type = 0;
        mContext = c;
        handler = h;
    }

    public WebAppInterface(Context c, Handler h, int type) {
        mContext = null;
        handler = null;
        mapDirection = 0d;
        scale = null;
        this.type = 0;
        mContext = c;
        handler = h;
        this.type = type;
    }

    @JavascriptInterface
    public boolean isAPP() {
        return true;
    }

    @JavascriptInterface
    public String getMapInitData() {
        return ParkLocationBussiness.getIns().getGeoServerInfoByFloorId();
    }

    @JavascriptInterface
    public String getCodeSuccess() {
        return ParkLocationBussiness.getIns().getCodeSuccess();
    }

    @JavascriptInterface
    public void changeTitle(String s) {
        // Type 0 notifies the ParkBussiness listener; every other type value notifies the
        // ParkLocationBussiness listener.
        if (type == 0) {
            ParkBussiness.getIns().mOnTitleChangedListener.onTitleChanged(s);
        } else {
            ParkLocationBussiness.getIns().mOnTitleChangedListener.onTitleChanged(s);
        }
    }

    @JavascriptInterface
    public String getBluetooth() {
        return ParkLocationBussiness.getIns().getSearchBluetooth();
    }

    @JavascriptInterface
    public void showToast(String toast) {
        // Uses mContext when it is set and otherwise activity, which covers the Activity
        // constructor where mContext is null.
        Toast.makeText(mContext != null ? mContext : activity, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void searchCar(String carNum) {
        // Posts code 102 with the plate string as obj, so the handler's owner runs the search on
        // that handler's thread.
        Message message = handler.obtainMessage();
        message.what = 102;
        message.obj = carNum;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void aliPay(String payInfo) {
        // A null or empty payInfo is ignored and no payment starts.
        if (!TextUtils.isEmpty(payInfo)) {
            AliPayBussiness.getIns().pay(payInfo);
        }
    }

    @JavascriptInterface
    public void weChatPay(String payInfo) {
        // Checks that the WeChat package is installed using whichever of mContext or activity was
        // set; when it is missing, a toast is shown on the ParkBussiness activity and the method
        // returns before any payment.
        if (mContext == null) {
            if (!CommonUtil.isAppAvailable(activity, "com.tencent.mm")) {
                Toaster.showLong(ParkBussiness.getIns().getActivity(),
                        R.string.app_not_exist_wechat);
                return;
            }
        } else if (!CommonUtil.isAppAvailable(mContext, "com.tencent.mm")) {
            Toaster.showLong(ParkBussiness.getIns().getActivity(),
                    R.string.app_not_exist_wechat);
            return;
        }
        if (!TextUtils.isEmpty(payInfo)) {
            // Types 0 and 1 pass through as the pay mode; any other type pays in mode 2 with a
            // callback that finishes activity, which needs the Activity constructor.
            if (type == 0) {
                WxPayBusiness.getIns().pay(payInfo, 0);
            } else if (type == 1) {
                WxPayBusiness.getIns().pay(payInfo, 1);
            } else {
                WxPayBusiness.getIns().pay(payInfo, 2, new IOnFinishPage() {
                    @Override
                    public void onFinishPage() {
                        activity.finish();
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public String reservedParking() {
        // Returns a JSON object built from the Config name and person name, for example an
        // identification code plus owner fields.
        ReservedData reservedData = new ReservedData();
        reservedData.setIdentificationCode(Config.getIns().getName());
        reservedData.setOwner(Config.getIns().getPersonName());
        return JSON.toJSONString(reservedData);
    }

    @JavascriptInterface
    public boolean nativeGoback() {
        // Returning false for type 0 tells the page that native code did not handle the back
        // action; other types close the activity and return true.
        if (type == 0) {
            return false;
        } else {
            activity.finish();
            return true;
        }
    }

    @JavascriptInterface
    public void selectCar(String info) {
        Config.getIns().setSelectCar(info);
    }

    @JavascriptInterface
    public String getCarMsg() {
        return Config.getIns().getSelectCar();
    }

    @JavascriptInterface
    public void setMapDirection(String direction) {
        // A non-numeric string makes parseDouble throw before any field changes or message is
        // sent; for "90.5" the field becomes 90.5 and code 3 carries that value.
        mapDirection = Double.parseDouble(direction);
        Message message = new Message();
        message.what = 3;
        message.obj = Double.valueOf(mapDirection);
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public double getMapDirection() {
        return mapDirection;
    }

    /**
     * The same BlsScale instance is reused for getScale, and each call posts a copy of it with
     * code 2. If latScale fails to parse, the longitude is already changed but no
     * message is sent.
     */
    @JavascriptInterface
    public void setScale(String lngScale, String latScale) {
        if (scale == null) {
            scale = new BlsScale();
        }
        scale.setLngScale(Double.valueOf(lngScale));
        scale.setLatScale(Double.valueOf(latScale));
        // 通知handler更新
        Message message = new Message();
        message.what = 2;
        message.obj = new BlsScale(scale.getLngScale(), scale.getLatScale());
        handler.sendMessage(message);
    }

    /**
     * Returns the shared instance rather than a copy, or null if setScale has never run.
     */
    @JavascriptInterface
    public BlsScale getScale() {
        return scale;
    }

    @JavascriptInterface
    public void scanCoupon() {
        Logger.i(TAG, "scanCoupon called");
        // Type 0 opens the ParkBussiness scan activity without a result; type 2 opens
        // MapQrcodeScanActivity for result with request code 101; other types start nothing. Both
        // branches send the same extras: CODE_SCAN_KEY 2 and codeType 3.
        if (type == 0) {
            Intent i = new Intent(ParkBussiness.getIns().getActivity(),
                    ParkBussiness.getIns().getQrcodeActivityCls());
            i.putExtra("CODE_SCAN_KEY", 2);
            i.putExtra("title", ParkBussiness.getIns().getActivity().getResources()
                    .getString(R.string.title_pay_scan_code));
            i.putExtra("codeType", 3);
            ParkBussiness.getIns().getActivity().startActivity(i);
        } else if (type == 2) {
            Intent i = new Intent(activity, MapQrcodeScanActivity.class);
            i.putExtra("CODE_SCAN_KEY", 2);
            i.putExtra("title", ParkBussiness.getIns().getActivity().getResources()
                    .getString(R.string.title_pay_scan_code));
            i.putExtra("codeType", 3);
            activity.startActivityForResult(i, 101);
        }
    }

    @JavascriptInterface
    public void goBack() {
        // Posts only code 107 with no payload; the handler's owner decides what going back means.
        handler.sendEmptyMessage(107);
    }
}
