/*
 * Drives a parking-map screen: one shared instance configures a WebView that shows the park pages,
 * exposes a JavaScript bridge, runs HTTP lookups for beacon lists, QR-code positions and routes,
 * and scans BLE iBeacons whose filtered batches go to MapDraw. init must run first, because it
 * sets the activity, WebView, MapDraw and Bluetooth helper that every other method uses. searchCar
 * then parses the car record, loads the map page and starts scanning plus the beacon-list fetch.
 * mCarInfo is the shared record: HTTP callbacks update it, and the getters hand it to the page as
 * JSON. MsgHandler runs the message-driven steps, including the self-repeating 1500 ms beacon
 * batch loop.
 */
package com.pelnezo.park1_1.bussiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.bluetooth.le.iBeaconClass;
import com.example.bluetooth.le.iBeaconClass.iBeacon;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnezo.application.Config;
import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.db.DbService;
import com.pelnezo.db.IBeaconDeviceStore;
import com.pelnezo.db.bean.GeoServerInfoCollect;
import com.pelnezo.db.bean.IBeaconCollect;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.IOnLoadPage;
import com.pelnezo.park1_1.MapDraw;
import com.pelnezo.park1_1.PayFreeActivity;
import com.pelnezo.park1_1.WebAppInterface;
import com.pelnezo.park1_1.bean.CarInfo;
import com.pelnezo.park1_1.bean.CodeInfo;
import com.pelnezo.park1_1.bean.QrcodeInfo;
import com.pelnezo.utils.BluetoothUtils;
import com.pelnezo.utils.HttpUtil;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkLocationBussiness {

    /**
     * Lazily creates the one shared instance; synchronized so two threads racing on the first call
     * still get the same object. State survives across screens, so init must be called again with
     * the current views.
     */
    public static synchronized ParkLocationBussiness getIns() {
        if (mParkBussiness == null) {
            mParkBussiness = new ParkLocationBussiness();
        }
        return mParkBussiness;
    }

    private static ParkLocationBussiness mParkBussiness = null;

    private static final String TAG = ParkLocationBussiness.class.getName();

    /**
     * Bundle key that scanCodeSuccess writes the scanned text under and the HANDLE_SCAN_CODE case
     * reads it back from.
     */
    private static final String CODE_CONTENT = "park_code";
    /**
     * Marker that scanned text is split on; the piece after its last occurrence is treated as the
     * code itself.
     */
    private static final String URL_GET_CODE = "qrcode=";
    /**
     * Compared with the "Status" field of each server JSON envelope before "Params" is read.
     */
    private static final int STATUS_SUCCESS = 200;
    /**
     * Request code that onActivityResult waits for before starting the scan and the beacon fetch.
     */
    private static final int RESULT_CODE_POINT = 120;
    private static final int HANDLE_SCAN_CODE = 103;
    /**
     * Same value as the literal case 104 in MsgHandler, which is where this message is handled.
     */
    private static final int HANDLE_SEARCH_CAR = 104;
    private static final int HANDLE_GO_BACK = 108;
    private static final int HANDLE_STOP_SCAN_DEVICE = 109;
    private static final int HANDLE_QRCODE_LOCATION_HANDLER = 110;
    private static final int HANDLE_SEARCH_DEVICE = 111;

    /**
     * Stores the views, creates the beacon store and Bluetooth helper, and builds MapDraw centred
     * at {0,0} with this class's handler so it can post back. MapDraw is opened before the WebView
     * is configured and the scan callback built; a second call replaces every one of these
     * objects.
     */
    public void init(final Activity mActivity, WebView wvParkMap, ImageView mImageView, IOnLoadPage onLoadPage) {
        this.mActivity = mActivity;
        this.wvParkMap = wvParkMap;
        this.onLoadPage = onLoadPage;
        this.mImageView = mImageView;
        mDeviceStore = new IBeaconDeviceStore();
        mBluetoothUtils = new BluetoothUtils(mActivity);
        mapDraw = new MapDraw(mActivity, new double[]{0,0},this.wvParkMap, mHandler);
        mapDraw.openMapDraw();

        initWebView();
        initBleScanner();
    }

    /**
     * Builds the LE scan callback only on API 18 and later; on older builds mLeScanCallback stays
     * null and scanIBeacon and stopScan skip the adapter calls. Each advertisement is parsed into
     * an iBeacon and queued for the next GetSearchBle batch.
     */
    private void initBleScanner() {
        if (Config.IS_AFTER_API_18) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                    if (bluetoothDevice != null) {
                        try {
                            iBeacon temp = iBeaconClass.fromScanData(bluetoothDevice, rssi, scanRecord);
                            if (temp != null && temp.proximityUuid != null) {
                                // Dashes are stripped so the UUID compares with Config.uuid, which
                                // is stored without dashes; for example "12ab-34cd" becomes
                                // "12ab34cd".
                                temp.proximityUuid = temp.proximityUuid.replace("-", "");
                                // Locks the list shared with GetSearchBle, which drains it on a
                                // background thread while scan results keep arriving.
                                synchronized (originBeaconDataList) {
                                    originBeaconDataList.add(temp);
                                }
                            }
                        } catch (Exception e) {
                            // A record that fails to parse is dropped alone; scanning continues.
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
    }

    /**
     * Adds a 12-pixel horizontal bar as a child of the WebView at y = -7 (WebView is an
     * AbsoluteLayout, so these layout params place it), so it overlays the top edge of the page.
     */
    private void initProgressBar() {
        progressbar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.linear_borders));
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 12, 0, -7));
        wvParkMap.addView(progressbar);
    }
    /**
     * Sets up JavaScript, no caching so every page load goes to the network, a transparent
     * background and the bridge object, then installs the navigation and chrome clients that track
     * URLs, titles, alerts and progress.
     */
    private void initWebView() {
        WebSettings wvMapSettings = wvParkMap.getSettings();
        wvMapSettings.setJavaScriptEnabled(true);
        wvMapSettings.setDefaultTextEncodingName("UTF-8");
        wvMapSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvMapSettings.setBlockNetworkImage(false);
        wvMapSettings.setLoadsImagesAutomatically(true);
        wvMapSettings.setUseWideViewPort(true);
        wvMapSettings.setLoadWithOverviewMode(true);
        wvParkMap.setBackgroundColor(0);
        wvParkMap.getBackground().setAlpha(255);
        // The bridge gets this class's handler, so page scripts can post messages that MsgHandler
        // handles.
        WebAppInterface webAppInterface = new WebAppInterface(mActivity, mHandler, 2);
        wvParkMap.addJavascriptInterface(webAppInterface, "HIKVISION_PARK_LIB_ANDROID");

        // Must run before the chrome client is set, because onProgressChanged uses progressbar
        // with no null check.
        initProgressBar();

        wvParkMap.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Links to another host open outside the app, away from the JavaScript bridge.
                String host = Uri.parse(s).getHost();
                // On the first load getUrl is still null, so the check is skipped and the WebView
                // loads the URL itself.
                String current = webView.getUrl();
                if (current != null && host != null && !host.equals(Uri.parse(current).getHost())) {
                    try {
                        // If no app can open the link it is only logged; true is still returned so
                        // the WebView does not load it either.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (ActivityNotFoundException e) {
                        Logger.i(TAG, "no activity for url: " + s);
                    }
                    return true;
                }
                // Records the target so onBack can choose its action before the page finishes
                // loading.
                webviewUrl = s;
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i(TAG, "onPageFinished--->" + url);
                // The previous URL comes from the last finished page, because
                // shouldOverrideUrlLoading may already have overwritten webviewUrl.
                webviewPreviousUrl = webviewFinishedUrl;
                webviewFinishedUrl = url;
                webviewUrl = url;
                // leaving the map page stops scanning and clears the drawn map
                if(!TextUtils.isEmpty(webviewPreviousUrl) && webviewPreviousUrl.contains(SUB_URL_MAP) && !webviewUrl.contains(SUB_URL_MAP)) {
                    // onPause stops scanning, and onDestory then removes every pending handler
                    // message, which ends the 1500 ms beacon batch loop and cancels the park and
                    // QR tasks.
                    ParkLocationBussiness.this.onPause();
                    ParkLocationBussiness.this.onDestory();
                    mapDraw.clearData();
                }

                // Matching is by substring, so any URL containing the home-page name resets the
                // title.
                if(webviewUrl.contains(SUB_URL_HOME_PAGE) && mOnTitleChangedListener != null) {
                    mOnTitleChangedListener.onTitleChanged(getActivity().getResources().getString(R.string.park_title));
                }
                // URLs built by analystCarInfo carry recordSyscode, so loading the remote map sets
                // the find-car title.
                if(url.contains("recordSyscode") && mOnTitleChangedListener != null){
                    mOnTitleChangedListener.onTitleChanged(getActivity().getResources().getString(R.string.title_find_car));
                }
                super.onPageFinished(view, url);
                // Once any page has finished this stays true; handler cases 3, 4 and the
                // QR-location centring wait for it so MapDraw is not driven into a page that has
                // not loaded yet.
                isPagedFinsh = true;
            }
        });

        wvParkMap.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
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
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; any lower value shows it with that progress, so every
                // new load brings the bar back.
                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(mOnTitleChangedListener!=null) {
                    // Titles that contain "photo" are replaced with the find-car title; all others
                    // pass through as sent.
                    if(title.contains("photo")) {
                        mOnTitleChangedListener.onTitleChanged(getActivity().getResources().getString(R.string.title_find_car));
                    } else {
                        mOnTitleChangedListener.onTitleChanged(title);
                    }
                }
            }
        });
    }
    /**
     * Stores the scanner activity and listener, then posts the scanned text and type to the
     * handler; the check and the listener call happen later in the HANDLE_SCAN_CODE case.
     */
    public void scanCodeSuccess(Activity qrcodeActivity, int messageType, String codeContent, OnCodeInfoListener codeInfoListener) {
        this.qrcodeActivity = qrcodeActivity;
        this.codeInfoListener = codeInfoListener;
        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString(CODE_CONTENT, codeContent);
        msg.setData(data);
        msg.what = HANDLE_SCAN_CODE;
        msg.arg1 = messageType;
        mHandler.sendMessage(msg);
    }

    /**
     * A malformed car JSON returns early, so no page is loaded, no scan starts and the flag is not
     * set.
     */
    public void searchCar(String carJson) {
        try {
            analystCarInfo(carJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Without LE support, beacon info is still fetched but no scan starts. With Bluetooth off,
        // the user is only prompted and nothing is fetched here. onActivityResult starts both when
        // the request RESULT_CODE_POINT comes back with Bluetooth turned on.
        if(!mBluetoothUtils.isBluetoothLeSupported()) {
            exeGetParkInfoTask();
        }
        else {
            if (!mBluetoothUtils.isBluetoothOn()) {
                mBluetoothUtils.askUserToEnableBluetoothIfNeeded();
            }
            else {
                scanIBeacon();
                exeGetParkInfoTask();
            }
        }
        // Runs on every path, including the one that is only waiting for the user to turn
        // Bluetooth on.
        mapDraw.openMapDraw();
        isNeedCheckFloorInBleScan = true;
    }

    public void displayImage(String imageUrl) {
        Logger.i("------------", "-----------url" + imageUrl);
        // Picasso loads the image asynchronously and sets it on mImageView when it arrives.
        Picasso.with(mActivity)
                .load(imageUrl)
                .into(mImageView);
    }

    /**
     * The org.json parse throws JSONException for malformed text before fastjson maps it into
     * CarInfo. mapType 1 loads the remote map page, for example
     * "<mapurl>?recordSyscode=abc&isAPP=true" for record "abc"; any other type loads the bundled
     * ol3 page, whose path contains SUB_URL_MAP.
     */
    public void analystCarInfo(String carInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(carInfo);
        mCarInfo = JSON.parseObject(carInfo, CarInfo.class);
        if (mCarInfo.getMapType() == 1) {
            String webUrl = Config.getIns().getMapurl() + "?recordSyscode=" + mCarInfo.getRecordSyscode() + "&isAPP=true" ;

            Logger.i("---------------", "--------------" + webUrl);
            wvParkMap.loadUrl(webUrl);
        } else {
            wvParkMap.loadUrl("file:///android_asset/ol3/ol3.html");
        }
    }

    /**
     * Offline, it returns after only a log line. A task that is still running is left alone, so
     * repeated calls collapse into one request.
     */
    private void exeGetParkInfoTask() {
        if(!HttpUtil.isNetWorkConnected(mActivity)) {
            Logger.i(TAG, "network offline! exeGetParkInfoTask: off-line");
            return;
        }
        if(mGetParkInfoTask == null) {
            // A new task is made only after onPostExecute has nulled the old one, since an
            // AsyncTask may execute only once.
            mGetParkInfoTask = new GetParkInfoTask();
        }
        if(mGetParkInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetParkInfoTask.execute();
        }
    }

    /**
     * doInBackground only hands the request to HttpBussiness; the result is handled in the
     * response callbacks, and onPostExecute posts HANDLE_SEARCH_CAR, which marks the map as shown.
     */
    private class GetParkInfoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            HttpBussiness.getIns().getBeaconInfo(
                    mCarInfo.getParkingId(),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
                            Logger.i(TAG, "getBeaconInfo:onSuccess, arg2=" + arg2);
                            handleGetBeaconInfoResult(arg2);
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                            Logger.i(TAG, "getBeaconInfo:onFailure,arg2=" + arg2 + ", arg3=" + arg3.getMessage());
                        }

                    });
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Logger.i(TAG, "GetParkInfoTask onPostExecute");
            mHandler.sendEmptyMessage(HANDLE_SEARCH_CAR);
            mGetParkInfoTask.cancel(true);
            // Clearing the field lets the next exeGetParkInfoTask call build a fresh task.
            mGetParkInfoTask = null;
        }
    }

    /**
     * Expects an envelope such as {"Status":200,"Params":[...]}. Each Params entry is tagged with
     * the car's park ID, its minor is collected, and the whole list replaces the stored beacon
     * rows.
     */
    private void handleGetBeaconInfoResult(String s) {
        ArrayList<IBeaconCollect> iBeaconCollects = null;
        try {
            Logger.i(TAG, "handleGetBeaconInfoResult:start to analyst json");
            JSONObject jsObj = new JSONObject(s);
            int statusCode = jsObj.optInt("Status");
            if (STATUS_SUCCESS == statusCode) {
                String jsonStr = jsObj.optString("Params");
                iBeaconCollects = (ArrayList<IBeaconCollect>) JSON.parseArray(jsonStr, IBeaconCollect.class);
                if(iBeaconCollects != null ) {
                    Logger.i(TAG, "handleGetBeaconInfoResult:iBeaconCollects.size()" + iBeaconCollects.size());
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }
        Logger.i(TAG, "handleGetBeaconInfoResult:analyst finished");
        // Rebuilt on every call, even when parsing fails; an empty list makes GetSearchBle accept
        // no beacons.
        minors = new ArrayList<Integer>();
        if (iBeaconCollects != null && iBeaconCollects.size() > 0) {
            for (IBeaconCollect iBeaconCollect : iBeaconCollects) {
                iBeaconCollect.setParkID(mCarInfo.getParkID());
                minors.add(iBeaconCollect.getMinor());
            }
            // The first entry's UUID, without dashes, becomes the one UUID that scanned beacons
            // must match.
            Config.uuid = iBeaconCollects.get(0).getUuid().replace("-", "");
            // Old rows are deleted before the new list is saved, so the database holds only the
            // latest park's beacons.
            DbService.getInstance().deleteAllIBeaconCollect();
            DbService.getInstance().saveIBeaconCollectLists(iBeaconCollects);
        }
    }

    /**
     * Returns the whole car record as JSON, not a single floor's data.
     */
    public String getGeoServerInfoByFloorId() {
        return JSON.toJSONString(mCarInfo);
    }

    /**
     * Swaps the two comma-separated parts: "30.1,120.2" becomes "120.2,30.1". Text without a comma
     * throws ArrayIndexOutOfBoundsException.
     */
    private String reverseLocationValue(String location) {
        String[] reverse = location.split(",");
        return reverse[1] + "," + reverse[0];
    }

    /**
     * The first batch message is scheduled only if the adapter accepted the scan; after that
     * GetSearchBle reschedules itself every 1500 ms.
     */
    private void scanIBeacon() {
        if(Config.IS_AFTER_API_18) {
            if(mBluetoothUtils.getBluetoothAdapter().startLeScan(mLeScanCallback)) {
                mHandler.sendEmptyMessageDelayed(HANDLE_SEARCH_DEVICE, BLE_ORIGON_DATA_FREQUENT);
            }
        }
    }

    private void stopScan() {
        if(Config.IS_AFTER_API_18) {
            // Removing the pending batch message stops the loop from scheduling the next tick.
            mBluetoothUtils.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            mHandler.removeMessages(HANDLE_SEARCH_DEVICE);
        }
    }

    private boolean isScanningBeacon() {
        // Reports the adapter's isDiscovering value.
        boolean scanning = mBluetoothUtils.getBluetoothAdapter().isDiscovering();
        Logger.i(TAG, "isScanningBeacon return " + scanning);
        return scanning;
    }

    /**
     * Returns false only when LE is unsupported. It returns true while Bluetooth is still off as
     * well, once the enable prompt is shown; the user's answer arrives later through
     * onActivityResult.
     */
    public boolean checkBluetooth() {
        if (!mBluetoothUtils.isBluetoothLeSupported()) {
            return false;
        } else {
            if (mBluetoothUtils.isBluetoothOn()) {
                return true;
            } else {
                mBluetoothUtils.askUserToEnableBluetoothIfNeeded();
                return true;
            }
        }
    }

    /**
     * With a record, it opens PayFreeActivity. Otherwise it shows a custom dialog that touches
     * outside cannot close.
     */
    public void payCar() {
        if (Config.getIns().getIsHasRecord()) {
            Intent intent = new Intent(mActivity, PayFreeActivity.class);
            mActivity.startActivity(intent);
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
            // show() comes first because AlertDialog installs its own content when first shown,
            // which would replace a layout set earlier.
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_payrecord);
            TextView messageTv = (TextView) window.findViewById(R.id.message_tv);
            // A null message leaves the layout's own text in place.
            if (Config.getIns().getMapMessage() != null) {
                messageTv.setText(Config.getIns().getMapMessage());
            }
            TextView hasRecordBtn = (TextView) window.findViewById(R.id.btn_has_record);
            hasRecordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        }
    }

    /**
     * Returns true when the caller should handle Back itself and false when it is consumed here.
     * The checks run in order: a carport-order page runs the page's wenBack, a pay page runs
     * getBack, the home page returns true, and anything else falls back to WebView history. For
     * example ".../app_pay.html?id=5" runs getBack and returns false.
     */
    public boolean onBack() {
        Logger.i(TAG, "onBack called");
        if (!TextUtils.isEmpty(webviewUrl) && webviewUrl.contains(SUB_URL_ORDER_CARPORT)) {
            Logger.i(TAG, "onBack: handling yu_yue_che_wei");
            wvParkMap.loadUrl("javascript:wenBack()");
            return false;
        }
        else if (!TextUtils.isEmpty(webviewUrl) && webviewUrl.contains(SUB_URL_PAY)) {
            Logger.i(TAG, "onBack: handling app_pay");
            wvParkMap.loadUrl("javascript:getBack()");
            return false;
        }
        if(!TextUtils.isEmpty(webviewUrl) && webviewUrl.contains(SUB_URL_HOME_PAGE)) {
            return true;
        }
        return goBack();
    }

    /**
     * Returns false after stepping back in history, and true when there is no history left.
     */
    private boolean goBack() {
        Logger.i(TAG, "goBack called");
        boolean handling = false;
        if (wvParkMap.canGoBack()) {
            wvParkMap.goBack();
            handling = false;
        } else {
            handling = true;
        }
        return handling;
    }

    public void onResume() {
        mapDraw.openMapDraw();
        // Restarts scanning only when a search or map view is active, Bluetooth is on and the
        // adapter does not report discovery.
        if((isCurrentCarNumSearch || isCurrentMapShown) && mBluetoothUtils.isBluetoothOn() && !isScanningBeacon()) {
            scanIBeacon();
        }
        // A pending QR location drops any queued stop check and is centred again.
        if(isQrcodeLocation) {
            mHandler.removeMessages(HANDLE_STOP_SCAN_DEVICE);
            sendQrcodeLocationMsg();
        }
    }

    public void onPause() {
        mapDraw.closeMapDraw();
        // The scan is stopped only when a search or map view was active, matching the condition
        // onResume uses to restart it.
        if(isCurrentCarNumSearch || isCurrentMapShown) {
            stopScan();
        }
        mHandler.removeMessages(HANDLE_STOP_SCAN_DEVICE);
    }

    /**
     * Removing every message also ends the beacon batch loop and any queued title or centring
     * work. The route task and the LE scan itself are not touched here.
     */
    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
        if(mGetParkInfoTask != null) {
            mGetParkInfoTask.cancel(true);
            mGetParkInfoTask = null;
        }
        if(mGetQrCodeInfoTask != null) {
            mGetQrCodeInfoTask.cancel(true);
            mGetQrCodeInfoTask = null;
        }
    }

    public void drawAnnation() {
        mapDraw.drawMoveAnimation();
    }

    /**
     * For mapType 1 the page positions itself through spaceSyscodeLoadMap; otherwise the position
     * is fetched with the type-1 QR task.
     */
    public void exeSearchStaticMap(String qrcodeContent) {
        if (mCarInfo.getMapType() == 1) {
            wvParkMap.loadUrl(String.format("javascript:spaceSyscodeLoadMap(%s)", toJsStringLiteral(qrcodeContent)));
        } else {
            exeGetQrCodeInfoSpaceTask(qrcodeContent);
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Offline, it shows a toast and returns. A task that still exists keeps the floor and
     * coordinates it was built with, so new arguments are ignored until onPostExecute clears it.
     */
    public void exeGetSearchRoutesInfoTask(int sFloorId, double startLat, double startLng) {
        if(!HttpUtil.isNetWorkConnected(mActivity)) {
            Toaster.showShort(getActivity(), getActivity().getString(R.string.net_notavaible));
            Logger.i(TAG, "network offline! exeGetSearchRoutes : off-line");
            return;
        }
        if(mGetSearchInfoTask == null) {
            mGetSearchInfoTask = new GetSearchRoutesInfoTask(sFloorId, startLat, startLng, mCarInfo.getRecordSyscode());
        }
        if(mGetSearchInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
            // The router title is set only when a request actually starts.
            onLoadPage.onCheckRouterTitle();
            mGetSearchInfoTask.execute();
        }
    }

    /**
     * Requests a route from the given start for the car's record. The callback copies the server's
     * search point, floors and route into mCarInfo, and onPostExecute redraws the map.
     */
    private class GetSearchRoutesInfoTask extends AsyncTask<Void, Void, Boolean> {

        private int sFloorId;
        private double startLat;
        private double startLng;
        private String recordSyscode;

        public GetSearchRoutesInfoTask(int sFloorId, double startLat, double startLng, String recordSyscode) {
            this.sFloorId = sFloorId;
            this.startLng = startLng;
            this.startLat = startLat;
            this.recordSyscode = recordSyscode;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            HttpBussiness.getIns().getSearchRoutes(sFloorId, startLat, startLng,recordSyscode,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String s) {
                            Logger.i(TAG, "getSearchRoutes:onSuccess, s=" + s);
                            String parkInfoStr = handleParkQrcodeInfo(s);
                            if (parkInfoStr != null && !"".equals(parkInfoStr)) {
                                codeInfo = JSON.parseObject(parkInfoStr, CodeInfo.class);

                                ArrayList<Double> list = new ArrayList<Double>();
                                // Both coordinates arrive as strings; a non-numeric value throws
                                // NumberFormatException inside the callback.
                                list.add(Double.parseDouble(codeInfo.getSearchLat()));
                                list.add(Double.parseDouble(codeInfo.getSearchLong()));
                                mCarInfo.setStartLocation(list);
                                mCarInfo.seteFloorId(codeInfo.geteFloorId());
                                // Unlike the QR task, location keeps the caller's start
                                // coordinates rather than the server's search point.
                                location = new double[]{startLat,startLng};
                                mCarInfo.setsFloorId(codeInfo.getsFloorId());
                                mCarInfo.setRoute(codeInfo.getRoute());

                            } else {
                                Toaster.showShort(mActivity, R.string.search_router_failure);
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                            Toaster.showShort(mActivity, R.string.search_router_failure);
                        }

                    });
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            String carInfo = JSON.toJSONString(mCarInfo);
            // Centres the map, queues the QR-location message and draws the Bluetooth line, then
            // clears the task and switches the title to find-car.
            mapDraw.setMapCenter();

            sendQrcodeLocationMsg();
            mapDraw.drawBluetoothLine();
            mGetSearchInfoTask.cancel(true);
            mGetSearchInfoTask = null;
            onLoadPage.onFindCarTitle();
        }
    }

    /**
     * Type 0 uses getQrCodeInfo. The task field is shared with exeGetQrCodeInfoSpaceTask, so while
     * either task exists the other's call reuses it with its original code and type.
     */
    public void exeGetQrCodeInfoTask(String qrcodeContent) {
        if(!HttpUtil.isNetWorkConnected(mActivity)) {
            Toaster.showShort(getActivity(), getActivity().getString(R.string.net_notavaible));
            Logger.i(TAG, "network offline! exeGetQrCodeInfoTask: off-line");
            return;
        }
        if(mGetQrCodeInfoTask == null) {
            mGetQrCodeInfoTask = new GetQrCodeInfoTask(qrcodeContent, 0);
        }
        if(mGetQrCodeInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetQrCodeInfoTask.execute();
        }
    }

    /**
     * Same as exeGetQrCodeInfoTask but builds a type-1 task, which queries
     * getQrCodeInfoForSysCode.
     */
    public void exeGetQrCodeInfoSpaceTask(String qrcodeContent) {
        if(!HttpUtil.isNetWorkConnected(mActivity)) {
            Toaster.showShort(getActivity(), getActivity().getString(R.string.net_notavaible));
            Logger.i(TAG, "network offline! exeGetQrCodeInfoTask: off-line");
            return;
        }
        if(mGetQrCodeInfoTask == null) {
            mGetQrCodeInfoTask = new GetQrCodeInfoTask(qrcodeContent, 1);
        }
        if(mGetQrCodeInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetQrCodeInfoTask.execute();
        }
    }

    /**
     * Looks up the position behind a scanned code. isSuccess is set in the response callback and
     * read in onPostExecute to tell the listener whether the code was accepted.
     */
    private class GetQrCodeInfoTask extends AsyncTask<Void, Void, Boolean> {

        private QrcodeInfo mQrcodeInfo;
        private boolean isSameFloor;
        private String qrcodeContent = "";
        private int mType;
        private boolean isSuccess = false;

        public GetQrCodeInfoTask(String qrcodeContent, int TYPE) {
            this.qrcodeContent = qrcodeContent;
            this.mType = TYPE;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Type 1 and type 0 call different endpoints but parse the response the same way.
            if(mType == 1) {
                HttpBussiness.getIns().getQrCodeInfoForSysCode(
                        this.qrcodeContent,
                        mCarInfo.getRecordSyscode(),
                        new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                                Logger.i(TAG, "getQrCodeInfo:onSuccess, arg2=" + arg2);
                                String parkQrcodeInfo = handleParkQrcodeInfo(arg2);
                                if (parkQrcodeInfo != null && !"".equals(parkQrcodeInfo)) {
                                    codeInfo = JSON.parseObject(parkQrcodeInfo, CodeInfo.class);

                                    ArrayList<Double> list = new ArrayList<Double>();
                                    list.add(Double.parseDouble(codeInfo.getSearchLat()));
                                    list.add(Double.parseDouble(codeInfo.getSearchLong()));
                                    mCarInfo.setStartLocation(list);
                                    // location takes the server's search point, the same values
                                    // copied into the start location above.
                                    location = new double[]{Double.parseDouble(codeInfo.getSearchLat()), Double.parseDouble(codeInfo.getSearchLong())};
                                    mCarInfo.setsFloorId(codeInfo.getsFloorId());
                                    mCarInfo.setRoute(codeInfo.getRoute());
                                    isSuccess = true;
                                } else {
                                    Toaster.showShort(mActivity, R.string.qrcode_scan_failure);
                                    isSuccess = false;
                                }
                            }

                            @Override
                            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                                Logger.i(TAG, "getQrCodeInfo:onFailure,arg2=" + arg2 + ", arg3=" + arg3.getMessage());
                                isSuccess = false;
                            }

                        });
            } else {
                HttpBussiness.getIns().getQrCodeInfo(
                        this.qrcodeContent,
                        mCarInfo.getRecordSyscode(),
                        new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                                Logger.i(TAG, "getQrCodeInfo:onSuccess, arg2=" + arg2);
                                String carInfoStr = handleParkQrcodeInfo(arg2);
                                if (carInfoStr != null && !"".equals(carInfoStr)) {
                                    codeInfo = JSON.parseObject(carInfoStr, CodeInfo.class);

                                    ArrayList<Double> list = new ArrayList<Double>();
                                    list.add(Double.parseDouble(codeInfo.getSearchLat()));
                                    list.add(Double.parseDouble(codeInfo.getSearchLong()));
                                    mCarInfo.setStartLocation(list);
                                    location = new double[]{Double.parseDouble(codeInfo.getSearchLat()), Double.parseDouble(codeInfo.getSearchLong())};
                                    mCarInfo.setsFloorId(codeInfo.getsFloorId());
                                    mCarInfo.setRoute(codeInfo.getRoute());
                                    isSuccess = true;
                                } else {
                                    Toaster.showShort(mActivity, R.string.qrcode_scan_failure);
                                    isSuccess = false;
                                }
                            }

                            @Override
                            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                                Logger.i(TAG, "getQrCodeInfo:onFailure,arg2=" + arg2 + ", arg3=" + arg3.getMessage());
                                isSuccess = false;
                            }

                        });
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The navigation line is drawn from the car record even when the lookup failed, so it
            // shows whatever route mCarInfo held before.
            super.onPostExecute(result);

            String carInfo = JSON.toJSONString(mCarInfo);
            sendQrcodeLocationMsg();
            mapDraw.drawNavigationLine(carInfo);
            if(codeInfoListener!=null) {
                if(isSuccess) {
                    codeInfoListener.onCodeInfoChecked(true, OnCodeInfoListener.DEFAULT);
                }else {
                    codeInfoListener.onCodeInfoChecked(false, OnCodeInfoListener.ERR_CODE_ERROR);
                }

                // The listener is dropped after one report, so a later task cannot notify the same
                // scan twice.
                codeInfoListener = null;
            }
            mGetQrCodeInfoTask.cancel(true);
            mGetQrCodeInfoTask = null;
        }
    }



    /**
     * Returns the car JSON only when the start latitude is non-zero, then resets the start to
     * [0,0]. After a QR result sets [30.1,120.2], the first call returns JSON and the next returns
     * null until a new position arrives.
     */
    public String getCodeSuccess() {
        String result = null;
        if(mCarInfo.getStartLocation().get(0)!=0D){
            result = JSON.toJSONString(mCarInfo);
            ArrayList<Double> list = new ArrayList<Double>();
            list.add(Double.valueOf(0));
            list.add(Double.valueOf(0));
            mCarInfo.setStartLocation(list);
        }
        return result;
    }

    public String getSearchBluetooth() {
        return JSON.toJSONString(mCarInfo);
    }

    private void sendQrcodeLocationMsg() {
        mHandler.sendEmptyMessage(HANDLE_QRCODE_LOCATION_HANDLER);
    }

    /**
     * Returns the raw "Params" text when Status is 200, and "" for any other status or an org.json
     * parse error; callers treat "" as failure.
     */
    private String handleParkQrcodeInfo(String s) {
        String jsStr = "";
        Logger.i("handleParkQrcodeInfo", "-------->>>>>>>>>>"+s);
        try {
            JSONObject jsObj = new JSONObject(s);
            int statusCode = jsObj.optInt("Status");
            if (STATUS_SUCCESS == statusCode) {
                Type type = new TypeToken<QrcodeInfo>() {}.getType();
                Gson gson = new Gson();
                jsStr = jsObj.optString("Params");
                QrcodeInfo qrcodeInfo = gson.fromJson(jsObj.optString("Params"), type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return jsStr;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "onActivityResult:requestCode=" + requestCode + ", resultCode="+resultCode);
        // Any other request code, or a cancelled prompt, is ignored.
        if(RESULT_CODE_POINT == requestCode && resultCode == Activity.RESULT_OK){
            scanIBeacon();
            exeGetParkInfoTask();
        }
    }

    private void clearWebViewCache() {
        wvParkMap.clearCache(true);
        wvParkMap.clearHistory();
    }

    /**
     * Interval in milliseconds between beacon batches, used both for the first tick and for each
     * reschedule.
     */
    private final int BLE_ORIGON_DATA_FREQUENT = 1500;
    private final int ONE_THOUSAND_MSE = 100;
    /**
     * This and the next three constants are matched with contains() against whole URLs, so query
     * strings do not affect the match.
     */
    private static final String SUB_URL_HOME_PAGE = "app_index.html";
    private static final String SUB_URL_MAP = "/ol3/ol3.html";
    private static final String SUB_URL_ORDER_CARPORT = "app_order_carport.html";
    private static final String SUB_URL_PAY = "app_pay.html";
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private Activity mActivity;
    /**
     * Latest navigation target, written both before loading and after each page finishes; onBack
     * reads it.
     */
    private String webviewUrl;
    private String webviewPreviousUrl;
    /**
     * Last finished URL, which becomes the previous URL when the next page finishes.
     */
    private String webviewFinishedUrl;
    private WebView wvParkMap;
    /**
     * Shared car record. HTTP callbacks change its start location, floors and route, and the
     * getters serialize it for the page.
     */
    private CarInfo mCarInfo = new CarInfo();
    private ImageView mImageView;
    private View qrcodeButton;
    private Class<? extends Activity> qrcodeActivityCls;
    private IOnLoadPage onLoadPage;
    private ProgressBar progressbar;
    private ArrayList<GeoServerInfoCollect> geoServerInfoList = null;
    private CodeInfo codeInfo;
    private JSONArray optJSONObject;
    /**
     * Both flags are set by HANDLE_SEARCH_CAR and decide whether onPause and onResume stop or
     * restart scanning.
     */
    private boolean isCurrentMapShown;
    private boolean isCurrentCarNumSearch;
    /**
     * Checked by onResume and HANDLE_STOP_SCAN_DEVICE; cleared only in the stop check once
     * scanning is reported.
     */
    private boolean isQrcodeLocation;
    private String param;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private IBeaconDeviceStore mDeviceStore;
    private double[] location;
    private Activity qrcodeActivity;
    private BluetoothUtils mBluetoothUtils;
    private GetParkInfoTask mGetParkInfoTask;
    private GetQrCodeInfoTask mGetQrCodeInfoTask;
    private GetSearchRoutesInfoTask mGetSearchInfoTask;
    private OnCodeInfoListener codeInfoListener;
    private MapDraw mapDraw;
    /**
     * Minor values of the park's beacons from the last beacon-list response; GetSearchBle keeps
     * only beacons whose minor is in it.
     */
    private ArrayList<Integer> minors;
    private IBeaconDeviceStore deviceStore;
    private GetSearchBle getSearchBle;
    /**
     * Set by searchCar and exposed through isNeedCheckFloorInBleScan.
     */
    private boolean isNeedCheckFloorInBleScan;
    public OnTitleChangedListener mOnTitleChangedListener;

    /**
     * Handles scan results, the beacon batch ticks, map updates posted by MapDraw and the bridge,
     * and history steps, all on the handler's looper thread.
     */
    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_SCAN_CODE:
                    String codeContent = msg.getData().getString(CODE_CONTENT);
                    Logger.i(TAG, "codeContent:" + codeContent);
                    int scanType = msg.arg1;
                    // The last piece after the marker is the code: "x?qrcode=AB12" gives "AB12",
                    // and text without the marker splits to itself.
                    String[] split = codeContent.split(URL_GET_CODE);
                    if (!TextUtils.isEmpty(codeContent)) {
                        // Only type 1 is processed; other types call no listener.
                        if (1 == scanType){
                            // Text is rejected only when it lacks the marker and is not exactly 32
                            // characters long.
                            if (!codeContent.contains(URL_GET_CODE) && codeContent.length() != 32) {
                                codeInfoListener.onCodeInfoChecked(false, OnCodeInfoListener.ERR_CODE_ERROR);
                                return;
                            } else {
                                String webUrl = Config.getIns().getMapurl() +"?recordSyscode=" + mCarInfo.getRecordSyscode() + "&qrcodeSyscode=" + split[split.length - 1] + "&isAPP=true";
                                if (mCarInfo.getMapType() == 1) {
                                    // With the remote map the listener hears success at once, and
                                    // the page finds the position itself through loadMap.
                                    codeInfoListener.onCodeInfoChecked(true, OnCodeInfoListener.DEFAULT);
                                    wvParkMap.loadUrl(String.format("javascript:loadMap(%s)", toJsStringLiteral(split[split.length - 1])));
                                } else {
                                    exeGetQrCodeInfoTask(split[split.length - 1]);
                                }
                            }
                        }
                    } else {
                        if(codeInfoListener!=null) {
                            codeInfoListener.onCodeInfoChecked(false, OnCodeInfoListener.ERR_CODE_ERROR);
                        }
                    }
                    break;
                case HANDLE_SEARCH_DEVICE:
                    // A new task each tick, because an AsyncTask may execute only once.
                    getSearchBle = new GetSearchBle();
                    getSearchBle.execute();
                    break;
                // Codes 2 and 3 are not sent from this class; the handler is passed to MapDraw and
                // WebAppInterface.
                case 2:
                    mapDraw.setScale((BlsScale) msg.obj);
                    break;
                case 3:
                    if(isPagedFinsh) {
                        mapDraw.setMapDirection((Double) msg.obj);
                        mapDraw.drawMoveAnimation();
                    }
                    break;
                case 4:
                    if(isPagedFinsh){
                        mapDraw.updateMapParams();
                    }
                    break;
                // Same value as HANDLE_SEARCH_CAR, posted when the beacon-list task finishes.
                case 104:
                    isCurrentCarNumSearch = false;
                    isCurrentMapShown = true;
                    break;
                case HANDLE_QRCODE_LOCATION_HANDLER:
                    if(isPagedFinsh) {
                        mapDraw.setMapCenter();
                        // The stop check is queued only after centring, so it runs only once the
                        // page has finished loading.
                        this.sendEmptyMessage(HANDLE_STOP_SCAN_DEVICE);
                    }
                    break;
                case HANDLE_STOP_SCAN_DEVICE:
                    // Without a pending QR location there is nothing to do.
                    if(!isQrcodeLocation) return;
                    if(isScanningBeacon()) {
                        isQrcodeLocation = false;
                    }
                    break;
                case HANDLE_GO_BACK:
                    wvParkMap.goBack();
                    break;
            }
        }
    }
    /**
     * Created while the instance is built, so it is bound to the looper of the thread that first
     * calls getIns.
     */
    private final MsgHandler mHandler = new MsgHandler();
    /**
     * Raw scan results; it also serves as the lock shared by the scan callback and GetSearchBle.
     */
    private final ArrayList<iBeacon> originBeaconDataList = new ArrayList<iBeacon>();
    private boolean isPagedFinsh = false;

    /**
     * Each tick filters the beacons collected since the last one, hands the result to MapDraw and
     * clears both lists, then posts message 4 and schedules the next tick. This loop runs until
     * its messages are removed.
     */
    private class GetSearchBle extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... arg0) {
            synchronized (originBeaconDataList) {
                if (originBeaconDataList.size() > 0) {
                    for (iBeacon beacon : originBeaconDataList) {
                        // Compares case-insensitively with the dashless UUID saved from the beacon
                        // list, so the list must be fetched before any beacon can match.
                        if (Config.uuid.equalsIgnoreCase(beacon.proximityUuid)) {
                            if (beacon != null && minors.contains(beacon.minor)){
                                // Beacons with minor 1 are left out even when the server lists
                                // them.
                                if(beacon.minor != 1){
                                    mDeviceStore.addDevice(beacon);
                                }
                            }
                        }
                    }
                    mapDraw.setDeviceStore(mDeviceStore);
                    // Both lists are cleared, so each batch covers only the 1500 ms since the
                    // previous tick.
                    mDeviceStore.clear();
                    originBeaconDataList.clear();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mHandler.sendEmptyMessage(4);
            mHandler.sendEmptyMessageDelayed(HANDLE_SEARCH_DEVICE, BLE_ORIGON_DATA_FREQUENT);
            getSearchBle.cancel(true);
        }
    }

    /**
     * Result callback for a scanned code: success is reported with DEFAULT, and every failure in
     * this class with ERR_CODE_ERROR.
     */
    public interface OnCodeInfoListener {
        int ERR_NOT_SAME_FLOOR = 1;
        int ERR_CODE_ERROR = 2;
        int DEFAULT = -1;

        void onCodeInfoChecked(boolean isChecked, int errType);
    }

    public CarInfo getCarInfo() {
        return mCarInfo;
    }

    public Activity getActivity() {
        return mActivity;
    }
    public boolean isCurrentMapShown() {
        return isCurrentMapShown;
    }

    public boolean isCurrentCarNumSearch() {
        return isCurrentCarNumSearch;
    }

    public boolean isNeedCheckFloorInBleScan() {
        return isNeedCheckFloorInBleScan;
    }

    public Class<? extends Activity> getQrcodeActivityCls() {
        return qrcodeActivityCls;
    }

    /**
     * Lets other classes post the message codes that MsgHandler handles.
     */
    public MsgHandler getHandler() {
        return mHandler;
    }

    public interface OnTitleChangedListener{
        void onTitleChanged(String title);
    }

    public void setOnTitleChangedListener(OnTitleChangedListener onTitleChangedListener) {
        this.mOnTitleChangedListener = onTitleChangedListener;
    }

    /**
     * Request parameter names for the payment-order query.
     */
    interface QUERYWXPAY{
        String SESSIONID = "sessionID";
        String UERID = "userID";
        String MIME_TYPE = "mimeType";
        String BILLINDEXCODE = "billIndexCode";
    }

    /**
     * Sends the user and bill IDs with an empty session ID and json as the mime type. It passes
     * loopj's SyncHttpClient, a client that runs its requests on the calling thread.
     */
    public void queryWxPayResult(String UerId,String billIndexCode, TextHttpResponseHandler responseHandler){
        RequestParams params = new RequestParams();
        params.put(QUERYWXPAY.SESSIONID,"");
        params.put(QUERYWXPAY.UERID,UerId);
        params.put(QUERYWXPAY.MIME_TYPE,"json");
        params.put(QUERYWXPAY.BILLINDEXCODE,billIndexCode);
        String sUrl = "https://" + Config.getMspHost() + "/msp/mobile/queryWxpayOrder";
        Logger.i(TAG, "queryWxpayOrder:url--->" + sUrl + "?" + params.toString());
        AsyncHttpExecute.getIns().execute(sUrl, params, responseHandler, new SyncHttpClient());
    }
}
