/*
 * Shows a parking map in a WebView that loads a bundled asset page, scans for BLE beacons into an
 * IBeaconDeviceStore, and shows payment results from AlipayHelper. onCreate binds the title bar
 * and WebView before initData, because MapDraw is built around that WebView. It then checks
 * Bluetooth and runs GetParkBeaconInfoTask, whose completion starts the beacon scan. MsgHandler is
 * also handed to WebAppInterface and MapDraw and maps codes 0 to 4 onto the loading indicator and
 * MapDraw calls, while AlipayHandler shows toasts for codes 5 and 6. onPause stops scanning and
 * closes map drawing, and onResume reopens it and rescans once the task has finished.
 */
package com.pelnezo.park2_6_2;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnezo.alipay.AlipayHelper;
import com.pelnezo.alipay.PayResult;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.db.IBeaconDeviceStore;
import com.pelnezo.park.R;
import com.pelnezo.utils.BluetoothUtils;
import com.pelnezo.utils.HttpUtil;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.ResourceUtil;
import com.pelnezo.utils.StringUtil;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class HikParkingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HikParkingActivity.class.getName();

    private BluetoothUtils mBluetoothUtils;
    private IBeaconDeviceStore mDeviceStore;
    private GetParkBeaconInfoTask mGetParkBeaconInfoTask;

    /**
     * Created along with the activity on the main thread, so its messages are handled there,
     * including the loading message that initView posts.
     */
    private final MsgHandler mHandler = new MsgHandler();
    private final Handler aliHandler = new AlipayHandler();
    private AlipayHelper aliHelper = null;
    private MapDraw mapDraw;
    private WebView wv_park_map;

    /**
     * Called for each advertisement seen while scanning. Each one is stamped with the current time
     * and added to the store, which initData creates before any scan can start.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Logger.i(TAG, "onLeScan, rssi=" + rssi);
            BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi,
                    scanRecord, System.currentTimeMillis());
            mDeviceStore.addDevice(deviceLe);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through ResourceUtil, here and
        // throughout the activity.
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "activity_hik_parking"));
        initTitleView() ;
        initView();
        initData();
        checkBluetooth();
        exeGetParkBeaconInfoTask();

    }

    private void initTitleView() {
        mTitle = (TextView) findViewById(ResourceUtil.getId("title_title")) ;
        mTitle.setText(ResourceUtil.getStringId("park_title"));
        mBack = findViewById(ResourceUtil.getId("title_back"));
        // The back view and the operation area both route their clicks to onClick.
        mBack.setOnClickListener(this);
        mRightImg = (ImageView) findViewById(ResourceUtil.getId("title_ic_right"));
        mRightImg.setImageResource(ResourceUtil.getDrawableId("ip_save_btn_bg"));
        findViewById(ResourceUtil.getId("title_operation"))
                .setOnClickListener(this);
    }

    private void initView() {

        // 1: start loading
        mHandler.sendEmptyMessage(1);

        Button left_btn = (Button) findViewById(ResourceUtil.getId("pos_go_left"));
        Button right_btn = (Button) findViewById(ResourceUtil.getId("pos_go_right"));
        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        wv_park_map = (WebView) findViewById(ResourceUtil.getId("wv_park_map"));
        final WebSettings webSettings = wv_park_map.getSettings();
        // JavaScript must be on for the asset page to run and for the exposed interface to be
        // callable.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wv_park_map.loadUrl("file:///android_asset/ol3/ol3.html");
        WebAppInterface wai = new WebAppInterface(this, mHandler);
        // Page scripts reach WebAppInterface under this name. It receives mHandler, the handler
        // whose codes MsgHandler processes.
        wv_park_map.addJavascriptInterface(wai, "HIKVISION_PARK_LIB_ANDROID");
        //设置WebView看否从默认浏览打开
        wv_park_map.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so links keep loading inside this WebView instead of
                // a browser.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv_park_map.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HikParkingActivity.this);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                builder.setMessage(message);
                //设置Title
                builder.setTitle(R.string.title_hint);
                builder.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Dismisses the loading indicator that initView showed with message 1, once the
                // page reports full progress.
                if (newProgress == 100) {
                    // 0: cancel loading
                    mHandler.sendEmptyMessage(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initData() {
        mDeviceStore = new IBeaconDeviceStore();
        mBluetoothUtils = new BluetoothUtils(this);
        // Passed to MapDraw as the map center.
        double [] center={120.216,30.2116};
        // MapDraw needs wv_park_map, so initView has to run before initData.
        mapDraw = new MapDraw(this, center, wv_park_map, mHandler);
        // AlipayHelper reports back through aliHandler, whose messages AlipayHandler handles.
        aliHelper = new AlipayHelper(this, aliHandler);
    }

    private void scanIBeacon() {
        // Start and stop pass the same callback object, which is how stopLeScan identifies the
        // scan to end.
        mBluetoothUtils.getBluetoothAdapter().startLeScan(mLeScanCallback);
    }

    private void stopScan() {
        mBluetoothUtils.getBluetoothAdapter().stopLeScan(mLeScanCallback);
    }

    /**
     * When offline the task never runs. No scan then starts from onPostExecute, and onResume never
     * rescans because the task stays null.
     */
    private void exeGetParkBeaconInfoTask() {
        if (!HttpUtil.isNetWorkConnected(this)) {
            Logger.i(TAG, "exeGetParkBeaconInfoTask: off-line");
            return;
        }
        if (null == mGetParkBeaconInfoTask) {
            mGetParkBeaconInfoTask = new GetParkBeaconInfoTask();
        }
        // The progress shown here is dismissed in onPostExecute.
        if (AsyncTask.Status.RUNNING != mGetParkBeaconInfoTask.getStatus()) {
            showProgress();
            mGetParkBeaconInfoTask.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the map drawing that onPause closed. On the first resume after onCreate the task
        // is not yet FINISHED, so the first scan comes from onPostExecute instead.
        mapDraw.openMapDraw();
        // The scan stopped in onPause starts again once the beacon task has finished.
        if (null != mGetParkBeaconInfoTask && AsyncTask.Status.FINISHED == mGetParkBeaconInfoTask.getStatus()) {
            scanIBeacon();
        }
    }

    private void checkBluetooth() {
        // finish() only schedules closing, so the Bluetooth-on check and the rest of onCreate
        // still run after it.
        if (!mBluetoothUtils.isBluetoothLeSupported()) {
            finish();
        }
        if (!mBluetoothUtils.isBluetoothOn()) {
            mBluetoothUtils.askUserToEnableBluetoothIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scan is stopped even if none was started, for example while the task has not
        // finished.
        stopScan();
        mapDraw.closeMapDraw();
    }

    @Override
    public void onClick(View paramView) {
        // Ids are resolved on each click. The operation and left branches do nothing, and the
        // right button hands its view to aliHelper.check.
        if (ResourceUtil.getId("title_back") == paramView.getId()) {
            finish();
        } else if (ResourceUtil.getId("title_operation") == paramView.getId()) {// 右
        } else if (ResourceUtil.getId("pos_go_left") == paramView.getId()) {
            // to left ui
        } else if (ResourceUtil.getId("pos_go_right") == paramView.getId()) {
            // to right ui
            aliHelper.check(paramView);
        }
    }

    private class AlipayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5: {
                    // msg.obj must be the raw result string; PayResult parses the status from it.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    // TextUtils.equals is null-safe, so a missing status falls through to the
                    // failure toast.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(HikParkingActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(HikParkingActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(HikParkingActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 6: {
                    // Shows whatever object was attached, joined to the text by string
                    // concatenation.
                    Toast.makeText(HikParkingActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }


    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 2 and 3 cast msg.obj, so senders must attach a BlsScale or a Double. Unknown
            // codes are ignored.
            switch (msg.what) {
                case 1:
                    showProgress();
                    break;
                case 0:
                    cancelProgress();
                    break;
                case 2:
                    mapDraw.setScale(((BlsScale) msg.obj));
                    break;
                case 3:
                    mapDraw.setMapDirection(((Double) msg.obj));
                    break;
                case 4:
                    mapDraw.updateMapParams();
                    break;
            }
        }
    }

    /**
     * Its background step only checks that a fixed server address string is non-empty, so it
     * always reports true and does no network work.
     */
    private class GetParkBeaconInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            String serverIpPort = "http://203.0.113.24:8995/geoserver/ows";
            if (StringUtil.isStrEmpty(serverIpPort)) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // async finish, cancel progress, if not cancel this progress,
            // progress will always exist, so cancel it all times
            cancelProgress();
            Logger.i(TAG, "GetParkBeaconInfoTask.onPostExecute done");
            // Scanning begins here on the first run; later resumes restart it from onResume.
            if (result) {
                scanIBeacon();// start scan
            }
        }
    }

}
