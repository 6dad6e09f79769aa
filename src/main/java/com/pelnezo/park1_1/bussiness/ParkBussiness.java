/*
 * Drives a parking web app shown in an Android WebView and keeps one shared instance of that
 * state. init stores the Activity and WebView and sets up the WebView, so it must run before page,
 * back or handler calls. The WebViewClient records which page is loaded in webviewUrl and its
 * neighbours, and onBack uses those URLs to choose a JavaScript hook, WebView history, or letting
 * the host activity handle back. The portal-URL response, QR scan results and the JavaScript
 * bridge object all reach MsgHandler as numbered messages, and the handler then loads URLs into
 * the WebView.
 */
package com.pelnezo.park1_1.bussiness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.example.bluetooth.le.iBeaconClass;
import com.pelnezo.application.Config;
import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.asynchttp.NetCallBack;
import com.pelnezo.db.IBeaconDeviceStore;
import com.pelnezo.db.bean.GeoServerInfoCollect;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.IOnLoadPage;
import com.pelnezo.park1_1.MapParkActivity;
import com.pelnezo.park1_1.WebAppInterface;
import com.pelnezo.park1_1.bean.CarInfo;
import com.pelnezo.park1_1.bean.CodeInfo;
import com.pelnezo.park1_1.bean.JsonResult;
import com.pelnezo.utils.BluetoothUtils;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.StringUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkBussiness{

    private static final String TAG = ParkBussiness.class.getName();

    /**
     * Created lazily by getIns and shared by every caller, so a second init call overwrites the
     * first activity and WebView.
     */
    private static ParkBussiness mParkBussiness;
    private ParkBussiness() {
    }
    /**
     * Synchronized so that concurrent first calls build only one instance. The constructor also
     * creates mHandler, so the handler binds to the Looper of whichever thread calls first.
     */
    public static synchronized ParkBussiness getIns() {
        if (mParkBussiness == null) {
            mParkBussiness = new ParkBussiness();
        }
        return mParkBussiness;
    }

    /*************************
     * Fields
     **************************/
    private static final String SUB_URL_MAP = "/ol3/ol3.html";
    /**
     * These page names are matched against loaded URLs with contains, not equality, so query
     * strings or path prefixes do not affect the match.
     */
    private static final String SUB_URL_HOME_PAGE = "app_index.html";
    private static final String SUB_URL_FIND_CAR = "app_find_car.html";
    private static final String SUB_URL_ORDER_CARPORT = "app_order_carport.html";
    private static final String SUB_URL_ORDER_CARPORT_BILL = "app_order_carport_bill.html";
    private static final String SUB_URL_PAY = "app_pay.html";

    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private WebView wvParkMap;
    public OnTitleChangedListener mOnTitleChangedListener;

    /**
     * Set only by the three-argument init. When true, back on the carport order page goes to the
     * activity instead of the page's own script.
     */
    private boolean mIsFast;
    private IOnLoadPage onLoadPage;
    /**
     * Kept between calls. loadHomePage replaces it only when given a non-null callback, so passing
     * null reuses the previously stored one.
     */
    private HomePageCallback mHomePageCallback;

    /*************************
     * Interface
     **************************/
    public interface OnTitleChangedListener{
        /**
         * onPageFinished calls this without a null check on the find-car and home pages, so a
         * listener must be registered before those pages load.
         */
        void onTitleChanged(String title);
    }
    public interface HomePageCallback {
        /**
         * Called synchronously inside loadHomePage, before the portal request is sent.
         */
        void onLoadStart();
        /**
         * Called once per request, on either success or failure, with the JsonResult filled in by
         * that request.
         */
        void onLoadFinish(JsonResult result);
    }

    /*************************
     * Methods
     **************************/
    public void init(Activity mActivity, WebView wvParkMap){
        // This overload leaves mIsFast unchanged, so a later two-argument init keeps any true
        // value set by an earlier three-argument init.
        this.mActivity = mActivity;
        this.wvParkMap = wvParkMap;
        mBluetoothUtils = new BluetoothUtils(mActivity);
        // Must follow the field assignments, because initWebView and the progress bar use
        // mActivity and wvParkMap.
        initWebView();
    }

    public void init(Activity mActivity, WebView wvParkMap, boolean isFast){
        this.mActivity = mActivity;
        this.wvParkMap = wvParkMap;
        this.mIsFast = isFast;
        mBluetoothUtils = new BluetoothUtils(mActivity);
        initWebView();
    }


    private ProgressBar progressbar;
    private void initProgressBar() {
        // A horizontal bar overlaid on the WebView using absolute layout params: full width, 24 px
        // high, placed at x 0 and y -7.
        progressbar = new ProgressBar(mActivity, null,
                android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 24, 0, - 7));
        wvParkMap.addView(progressbar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        WebSettings settings = wvParkMap.getSettings();
        // The bridge object is built with mHandler, so calls made from page scripts through it can
        // post messages to MsgHandler.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebAppInterface webAppInterface = new WebAppInterface(mActivity,mHandler);
        wvParkMap.addJavascriptInterface(webAppInterface,"HIKVISION_PARK_LIB_ANDROID");
        initProgressBar();
        wvParkMap.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                String current = view.getUrl();
                if (current != null && host != null && !host.equals(Uri.parse(current).getHost())) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Logger.i(TAG, "no activity for url: " + url);
                    }
                    // Returns true even when no app can open the link, so the WebView never loads
                    // a foreign host itself.
                    return true;
                }
                // Recorded before loading, so onBack already sees the target page while it is
                // still loading.
                webviewUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hidden again in onPageFinished or when progress reaches 100.
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i(TAG,"onPageFinished--->"+url);
                // 上一页取上次加载完成的地址，webviewUrl可能已被shouldOverrideUrlLoading改写
                webviewPreviousUrl = webviewFinishedUrl;
                webviewFinishedUrl = url;
                webviewUrl = url;
                // Both flags are recomputed on every finished page, so they describe only the most
                // recently finished URL.
                isCurrentCarNumSearch = webviewUrl.contains(SUB_URL_FIND_CAR);
                isCurrentMapShown = webviewUrl.contains(SUB_URL_MAP);
                if (!TextUtils.isEmpty(webviewPreviousUrl)
                        && webviewPreviousUrl.contains(SUB_URL_MAP)
                        && !webviewUrl.contains(SUB_URL_MAP)) {
                    // 地图页面 -> 其他页面
                    onDestory();
                    if (qrcodeButton != null && qrcodeButton.getVisibility() == View.VISIBLE) {
                        qrcodeButton.setVisibility(View.GONE);
                    }
                    isQrcodeLocation = false;
                }
                // The QR button is shown whenever the map page is current, but only after
                // regQrcodeScanInfo has supplied the button.
                if (isCurrentMapShown && qrcodeButton != null) {
                    qrcodeButton.setVisibility(View.VISIBLE);
                }
                if (isCurrentCarNumSearch) {
                    mOnTitleChangedListener.onTitleChanged(getActivity().getResources().getString(R.string.title_find_car));
                }
                if (webviewUrl.contains(SUB_URL_HOME_PAGE)) {
                    mOnTitleChangedListener.onTitleChanged(getActivity().getResources().getString(R.string.park_pay));
                }
                progressbar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        wvParkMap.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog cannot be cancelled, so the only way to release the page's blocked
                // alert() is the OK button calling confirm. Returning true tells the WebView that
                // the alert is handled here.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setMessage(message);
                builder.setTitle(R.string.title_hint);
                builder.setCancelable(false);
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below 100 only its value changes.
                if (newProgress >= 100) {
                    progressbar.setProgress(newProgress);
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnTitleChangedListener != null) {
                    // A page title equal to the park_title string is shown as the park_pay string
                    // instead. Any other title is passed through unchanged.
                    if(title.equals(mActivity.getString(R.string.park_title))){
                        mOnTitleChangedListener.onTitleChanged(getActivity().getResources().getString(R.string.park_pay));
                    }else{
                        mOnTitleChangedListener.onTitleChanged(title);
                    }
                }
            }
        });
    }

    public void setOnTitleChangedListener(OnTitleChangedListener l) {
        this.mOnTitleChangedListener = l;
    }

    /**
     * Loads the URL directly, so shouldOverrideUrlLoading is not called and webviewUrl changes
     * only when the page finishes. The QR button is hidden until onPageFinished sees the map page.
     */
    public void gotoUrl(String url){
        wvParkMap.loadUrl(url);
        if ( qrcodeButton != null ) {
            qrcodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the caller should handle back itself, and false when the web content
     * handled it. Checks run in order: bill page, carport order page, pay page, home page, then
     * plain history. For example, .../app_pay.html with history goes back and returns false.
     */
    public boolean onBack() {
        Logger.i(TAG,"onBack called");
        if(!TextUtils.isEmpty(webviewUrl)&&webviewUrl.contains(SUB_URL_ORDER_CARPORT_BILL)){
            // Produces javascript:getBack('order') and leaves navigation to the page script.
            wvParkMap.loadUrl(String.format("javascript:getBack('%s')", "order"));
            return false;
        }else if ( !TextUtils.isEmpty(webviewUrl) && (webviewUrl.contains(SUB_URL_ORDER_CARPORT)) ) {
            if ( mIsFast ){
                return true;
            }else{
                wvParkMap.loadUrl("javascript:wenBack()");
                return false;
            }

        } else if (!TextUtils.isEmpty(webviewUrl) && webviewUrl.contains(SUB_URL_PAY)) {
            Logger.i(TAG,"onBack: handling "+SUB_URL_PAY);
            // 支付页面，返回到上一个页面，如车位下单
            boolean goWebvivewBack;
            if(wvParkMap.canGoBack()){
                wvParkMap.goBack();
                goWebvivewBack = false;
            }else{
                goWebvivewBack = true;
            }
            return goWebvivewBack;
        } else if ( !TextUtils.isEmpty(webviewUrl) && webviewUrl.contains(SUB_URL_HOME_PAGE) ) {
            return true;
        } else {
            return goBack();
        }
    }

    /**
     * Returns true only when the WebView has no history. MsgHandler case 107 ignores this result.
     */
    private boolean goBack() {
        Logger.i(TAG,"goBack called");
        boolean back = true;
        if (wvParkMap.canGoBack()) {
            wvParkMap.goBack();
            back = false;
        }
        return back;
    }

    /**
     * Fetches the portal address through HttpBussiness. A usable address is posted as message 101
     * so that MsgHandler loads it, and the callback then receives the JsonResult.
     */
    public void loadHomePage(HomePageCallback homePageCallback){
        if(homePageCallback != null){
            this.mHomePageCallback = homePageCallback;
            mHomePageCallback.onLoadStart();
        }
        Logger.i(TAG, "loadHomePage called");
        // One result object per call, filled by whichever of the two callbacks runs.
        final JsonResult result = new JsonResult();
        HttpBussiness.getIns().getPortalUrl(new NetCallBack(mActivity) {
            @Override
            public void onFailure(int arg1, Header[] arg2, String arg3, Throwable arg4) {
                Logger.i(TAG, "onFailure called, arg2=" + arg3 + ", arg3="
                        + arg4.getMessage());
                result.setSuccess(false);
                result.setDescription(arg4.getMessage());
                try {
                    int status = arg1;
                    result.setStatus(status);
                }catch (NumberFormatException error){
                    Logger.i(TAG,"getPortalUrl: status code error!");
                }
                if(mHomePageCallback != null){
                    mHomePageCallback.onLoadFinish(result);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Logger.i(TAG, "response=" + arg2);
                result.setSuccess(true);
                try {
                    JSONObject jo = new JSONObject(arg2);
                    result.setStatus(jo.optInt("Status"));
                    result.setDescription(jo.optString("Description"));
                    result.setParams(jo.getString("Params"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    result.setDescription(null);
                    result.setParams(null);
                }
                // Loading goes through the handler so the WebView is touched on the handler's
                // Looper thread. MsgHandler also stores the URL for later refreshes.
                if ( wvParkMap != null && result.getParams() != null ) {
                    Message message = mHandler.obtainMessage();
                    // 加载首页地址
                    message.what = 101;
                    Bundle bundle = new Bundle();
                    bundle.putString("home_page_url", result.getParams());
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
                if(mHomePageCallback != null){
                    mHomePageCallback.onLoadFinish(result);
                }
            }
        });
    }

    /**
     * 接口：车牌号搜索
     */
    private void searchCar(final String carInfo) {
        // Opens MapParkActivity with the plate text under the extra "carInfo". Reached from
        // message 102.
        Intent carIntent = new Intent(mActivity, MapParkActivity.class);
        carIntent.putExtra("carInfo", carInfo);
        mActivity.startActivity(carIntent);
    }

    /**
     * Clears every pending message and callback on mHandler, including queued 101, 102 and 103
     * messages, not just map-related ones.
     */
    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void clearWebViewCache(){
        // Passing true clears disk files as well as memory cache. Clearing history makes canGoBack
        // false, so the default branch of onBack then returns true.
        wvParkMap.clearCache(true);
        wvParkMap.clearHistory();
    }

    /**
     * Request parameter names used by queryWxPayResult.
     */
    interface QUERYWXPAY {
        /**
         * 是否预订单
         */
        String RESERVEBILL = "reserveBill";
        String SESSIONID = "sessionID";
        /**
         * UerID
         */
        String UERID = "userID";
        /**
         * 格式化字符串(xml，json)
         */
        String MIME_TYPE = "mimeType";
        /**
         * 账单流水号
         */
        String BILLINDEXCODE = "billIndexCode";
    }

    /**
     * 查询微信支付结果API
     *
     * @param reserveBill   预订单结果查询传1
     * @param userID        用户id
     * @param billIndexCode 账单Code
     * @param mJsonHttpResponseHandler
     */
    public void queryWxPayResult(final String reserveBill,final String userID, final String billIndexCode,
                                 TextHttpResponseHandler mJsonHttpResponseHandler) {
        RequestParams params = new RequestParams();
        // The reserve-bill flag is sent only for the exact string "1". Null, empty or any other
        // value leaves it out.
        if (!StringUtil.isStrEmpty(reserveBill) && reserveBill.equals("1")) {
            params.put(QUERYWXPAY.RESERVEBILL, 1);
        }
        params.put(QUERYWXPAY.SESSIONID, "");
        params.put(QUERYWXPAY.UERID, userID);
        params.put(QUERYWXPAY.MIME_TYPE, "json");
        params.put(QUERYWXPAY.BILLINDEXCODE, billIndexCode);

        String url = "https://" + Config.getMspHost()
                + "/msp/mobile/queryWxpayOrder";
        Logger.i(TAG, "queryWxpayOrder:url--->" + url + "?"
                + params.toString());

        // A new SyncHttpClient is created on every call, and the response goes to the caller's
        // handler.
        AsyncHttpExecute.getIns().execute(url, params, mJsonHttpResponseHandler, new SyncHttpClient());
    }


    private BluetoothUtils mBluetoothUtils;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private final int BLE_ORIGON_DATA_FREQUENT = 1500;
    private final int ONE_THOUSAND_MSE = 1000;
    private final ArrayList<iBeaconClass.iBeacon> originBeaconDataList = new ArrayList<>();
    private double[] location;
    private boolean isCurrentMapShown;
    private boolean isCurrentCarNumSearch;
    private boolean isNeedCheckFloorInBleScan;
    private CodeInfo codeInfo;
    private CarInfo mCarInfo = new CarInfo();
    private JSONArray optJSONObject;
    /**
     * ibeacon设备数据信息存储
     **/
    private IBeaconDeviceStore deviceStore;
    private IBeaconDeviceStore mDeviceStore;
    /**
     * Geo服务信息列表
     **/
    private ArrayList<GeoServerInfoCollect> geoServerInfoList;
    private String homePageUrl;

    /**
     * Null until regQrcodeScanInfo runs, which is why every use checks for null.
     */
    private View qrcodeButton;

    /**
     * Set both before a load (shouldOverrideUrlLoading) and after one (onPageFinished). Read by
     * onBack.
     */
    private String webviewUrl;
    private String webviewPreviousUrl;
    /**
     * The last finished URL, which becomes webviewPreviousUrl on the next finished page.
     */
    private String webviewFinishedUrl;


    private Class<? extends Activity> qrcodeActivityCls;
    /**
     * 扫描二维码的activity
     **/
    private Activity qrcodeActivity;

    private boolean isQrcodeLocation;

    /**
     * 二维码信息检查回调接口
     */
    public interface OnCodeInfoListener {
        /**
         * 默认值
         */
        int DEFAULT = -1;
        /**
         * 不同楼层
         */
        int ERR_NOT_SAME_FLOOR = 1;
        /**
         * 二维码无法识别
         */
        int ERR_CODE_ERROR = 2;

        /**
         * In this class it is called only with true and DEFAULT, after a non-empty scan result.
         * The error codes are not produced here.
         */
        void onCodeInfoChecked(boolean canNavi, int errCode);
    }

    /**
     * Replaced on every scanCodeSuccess call, so only the latest scan's listener is notified.
     */
    private OnCodeInfoListener codeInfoListener;
    private Activity mActivity;

    private AlertDialog floorDialog;

    /**
     * Also handed to the bridge object in initWebView and exposed through getHandler.
     */
    private final MsgHandler mHandler = new MsgHandler();

    /**
     * 转义后放入 JavaScript 单引号字符串，'%' 也转义以免 javascript: URL 解码
     */
    private static String escapeJsString(String value) {
        // A single pass, so the backslashes it adds are never escaped again. For example, It's 50%
        // becomes It\'s 50\x25. A null value would throw, so callers pass only non-empty text.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // Older JavaScript engines treat U+2028 and U+2029 as line terminators inside
                // string literals, which would end the literal early.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }


    /**
     * Codes 101 and 103 are posted in this class, while 102, 107 and 108 must come from other
     * senders through the same handler.
     */
    public class MsgHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
        super.handleMessage(msg);

        switch (msg.what){
            // 网页后退
            case 107:
                goBack();
                break;
            // 刷新：重新加载首页
            case 108:
                // Refresh reloads the stored portal address when one has arrived. Otherwise it
                // asks the page to run getBack() with no argument.
                if ( !TextUtils.isEmpty(homePageUrl) ) {
                    wvParkMap.loadUrl(homePageUrl);
                } else {
                    wvParkMap.loadUrl("javascript:getBack()");
                }
                break;
            // 加载首页地址
            case 101:
                Bundle bundle = msg.getData();
                // An empty address is ignored. A non-empty one is stored, so that a later 108
                // refresh can reload it.
                if (bundle != null
                        && !TextUtils.isEmpty(bundle.getString("home_page_url"))) {
                    homePageUrl = bundle.getString("home_page_url");
                    wvParkMap.loadUrl(homePageUrl);
                    if (qrcodeButton != null) {
                        qrcodeButton.setVisibility(View.GONE);
                    }
                }
                break;
            // 车牌号搜索
            case 102:
                // obj must be a String, or this cast throws.
                String carInfo = (String) msg.obj;
                if ( !TextUtils.isEmpty(carInfo) ) {
                    searchCar(carInfo);
                }
                break;
            // 二维码信息检查
            case 103:
                String codeContent;
                codeContent = msg.getData().getString("park_code");
                Logger.i(TAG, "codeContent:"+codeContent);
                int type = msg.arg1;
                if(!TextUtils.isEmpty(codeContent)){
                    if(codeInfoListener != null)
                        codeInfoListener.onCodeInfoChecked(true, OnCodeInfoListener.DEFAULT);
                    // For example, a code A'1 becomes javascript:inputCode('A\'1'), so the quote
                    // cannot end the script string.
                    wvParkMap.loadUrl(String.format("javascript:inputCode('%s')", escapeJsString(codeContent)));
                }
                break;
            default:
                break;
        }
        }
    }


    /**
     * 注册扫描二维码的相关参数
     */
    public void regQrcodeScanInfo(View qrcodeButton, Class<? extends Activity> qrcodeActivity) {
        // Stores the button that page changes show or hide, together with the scan activity class
        // returned by getQrcodeActivityCls.
        this.qrcodeButton = qrcodeButton;
        this.qrcodeActivityCls = qrcodeActivity;
    }


    /**
     * 二维码
     */
    public void scanCodeSuccess(Activity activity, int type, String codeContent, OnCodeInfoListener listener) {
        // Posts message 103 with the code under "park_code" and the type in arg1. The listener
        // runs later on the handler's thread, and only when the code is non-empty.
        qrcodeActivity = activity;
        codeInfoListener = listener;
        Message message = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("park_code",codeContent);
        message.setData(bundle);
        message.what = 103;
        message.arg1 = type;
        mHandler.sendMessage(message);
    }

    /*************************
     * geters
     **************************/
    public Activity getActivity(){ return mActivity;}

    /**
     * Reflects the last finished page, not a page that is still loading.
     */
    public boolean isCurrentMapShown(){return isCurrentMapShown;}

    public boolean isCurrentCarNumSearch(){return isCurrentCarNumSearch;}

    public boolean isNeedCheckFloorInBleScan(){return isNeedCheckFloorInBleScan;}

    public Class<? extends Activity> getQrcodeActivityCls(){ return qrcodeActivityCls;}

    /**
     * Lets other classes post the numbered codes that MsgHandler understands.
     */
    public MsgHandler getHandler(){return mHandler;}

    public String getParkHomePageUrl(){
        return "";
    }

}
