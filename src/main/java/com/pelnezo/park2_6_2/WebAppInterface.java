/*
 * Methods marked @JavascriptInterface are callable from the map page's JavaScript. Each one
 * returns strings from the ParkBussiness singleton, starts a payment or a scan, or forwards an
 * event through the Handler given at construction. Messages carry a what code and, for map
 * direction and scale, the parsed value, so the work runs on the handler's own thread. The last
 * direction and scale also stay in fields that native code reads through getMapDirection and
 * getScale.
 */
package com.pelnezo.park2_6_2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.pelnezo.application.Config;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.park.R;
import com.pelnezo.park2_6_2.bussiness.AliPayBussiness;
import com.pelnezo.park2_6_2.bussiness.ParkBussiness;
import com.pelnezo.park2_6_2.bussiness.WxPayBusiness;
import com.pelnezo.utils.CommonUtil;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;

/**
 * js与本地交互
 */
public class WebAppInterface {
    private static final String TAG = WebAppInterface.class.getName();

    public static final String HIKVISION_PARK_LIB_ANDROID = "HIKVISION_PARK_LIB_ANDROID";

    private Context mContext = null;
    private Handler handler = null;
    private double mapDirection = 0; // 地图方向
    private BlsScale scale = null; // 坐标比例尺

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c, Handler handler) {
        mContext = c;
        this.handler = handler;
    }

    /**
     * 获取地图初始化参数
     * @return
     */
    @JavascriptInterface
    public String getMapInitData() {
        return ParkBussiness.getIns().getGeoServerInfoByFloorId();
    }

    /**
     * 获取车辆搜索结果
     * @return
     */
    @JavascriptInterface
    public String getCodeSuccess() {
        return ParkBussiness.getIns().getCodeSuccess();
    }

    /**
     * 修改标题
     * @param title
     */
    @JavascriptInterface
    public void changeTitle(String title) {
        // The listener field is called directly, so it must be set on ParkBussiness before the
        // page changes the title.
        ParkBussiness.getIns().mOnTitleChangedListener.onTitleChanged(title);
    }

    /**
     * 获取蓝牙搜索设备集合
     * @return
     */
    @JavascriptInterface
    public String getBluetooth() {
        return ParkBussiness.getIns().getSearchBluetooth();
    }

    /**
     * Show a toast from the web page
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * js调用，通知native进行车辆搜索导航
     * @param strCarInfoJson
     */
    @JavascriptInterface
    public void searchCar(String strCarInfoJson) {
        Logger.i(TAG, "searchCar() called, strCarInfoJson=" + strCarInfoJson);
        // obtainMessage takes a pooled message already targeted at this handler; the raw JSON
        // string travels as obj.
        Message msg = handler.obtainMessage();
        msg.what = 102;
        msg.obj = strCarInfoJson;
        handler.sendMessage(msg);
    }

    /**
     * 支付宝支付
     * @param orderInfo
     */
    @JavascriptInterface
    public void aliPay(String orderInfo) {
        Logger.i(TAG, "aliPay called.url=" + orderInfo);
        // Null or empty order info is ignored without feedback.
        if (!TextUtils.isEmpty(orderInfo)) {
            AliPayBussiness.getIns().pay(orderInfo);
        }
    }

    /**
     * 微信支付
     * @param orderId
     */
    @JavascriptInterface
    public void weChatPay(String orderId) {
        Logger.i(TAG, "weChatPay called.url=" + orderId);
        // If that app is not installed, a long toast is shown on the current activity and no
        // payment starts; an empty id is also ignored.
        if (!CommonUtil.isAppAvailable(mContext, "com.tencent.mm")) {
            Toaster.showLong(ParkBussiness.getIns().getActivity(), R.string.app_not_exist_wechat);
            return;
        }
        if (!TextUtils.isEmpty(orderId)) {
            WxPayBusiness.getIns().pay(orderId);
        }
    }

    /**
     * 地图朝向
     * @param s
     */
    @JavascriptInterface
    public void setMapDirection(String s) {
        // Logs the previous direction, since the field is only updated on the next line.
        Logger.i(TAG, "setMapDirection:" + mapDirection);
        // Non-numeric text throws NumberFormatException before any message is sent.
        mapDirection = Double.parseDouble(s);

        Message msg = new Message();
        msg.what = 3;
        // The double is boxed into a Double for the message.
        msg.obj = mapDirection;
        handler.sendMessage(msg);
    }

    /**
     * 获取地图朝向
     * @return
     */
    public double getMapDirection() {
        // Not annotated, so only native code can read it; it holds the last value sent from the
        // page.
        return mapDirection;
    }

    /**
     * 返回系统用户
     * @return
     */
    @JavascriptInterface
    public String getUserPhone() {
        return Config.getIns().getName();
    }

    /**
     * 获取比例尺并通知native重绘地图
     * @param scale1
     * @param scale2
     */
    @JavascriptInterface
    public void setScale(String scale1, String scale2) {
        Logger.i(TAG, "setScale:[lngScale=" + scale1 + ", latScale=" + scale2 + "]");

        // Created lazily on the first call and then reused.
        if (null == scale) {
            scale = new BlsScale();
        }

        // The first argument is the longitude scale and the second the latitude scale;
        // Double.valueOf throws on non-numeric text.
        scale.setLngScale(Double.valueOf(scale1));
        scale.setLatScale(Double.valueOf(scale2));

        Message msg = new Message();
        msg.what = 2;
        // A fresh BlsScale is sent, so the receiver never shares the object this class keeps
        // updating.
        msg.obj = new BlsScale(scale.getLngScale(), scale.getLatScale());
        handler.sendMessage(msg);
    }

    /**
     * Returns null until the page has called setScale.
     */
    public BlsScale getScale() {
        return scale;
    }

    @JavascriptInterface
    public void scanCoupon() {
        Logger.i(TAG, "scanCoupon called");
        // The scan activity class comes from ParkBussiness; the extras set below are for that
        // activity to read.
        Intent intent = new Intent(ParkBussiness.getIns().getActivity(), ParkBussiness.getIns().getQrcodeActivityCls());
        intent.putExtra("CODE_SCAN_KEY", 2);
        intent.putExtra("title", ParkBussiness.getIns().getActivity().getResources().getString(R.string.title_pay_scan_code));
        intent.putExtra("codeType", 3);
        ParkBussiness.getIns().getActivity().startActivity(intent);
    }

    /**
     * 返回事件
     */
    @JavascriptInterface
    public void goBack() {
        // Only signals the back request; the handler receives what 107 with no payload.
        handler.sendEmptyMessage(107);
    }
}
