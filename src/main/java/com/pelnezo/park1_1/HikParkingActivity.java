/*
 * Shows a park map in a WebView that loads a local page from the app assets, scans for BLE devices
 * into an IBeaconDeviceStore, and starts payment checks through AlipayHelper. onCreate builds the
 * views, then the helpers, then checks Bluetooth and starts a background task. When that task
 * finishes it starts the scan. onPause stops the scan and closes map drawing; onResume reopens map
 * drawing and restarts the scan once the task has finished. The page's script bridge and MapDraw
 * share mHandler, whose messages drive the progress indicator and map updates on the main thread.
 * AlipayHandler turns payment messages into toasts.
 */
package com.pelnezo.park1_1;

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

public class HikParkingActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = HikParkingActivity.class.getName();

	private BluetoothUtils mBluetoothUtils;
	private IBeaconDeviceStore mDeviceStore;
	
	private WebView wv_park_map;

	/**
	 * The no-argument Handler constructors bind to the looper of the thread that creates the
	 * activity, so handleMessage runs on the main thread.
	 */
	private final MsgHandler mHandler = new MsgHandler();
	private final Handler aliHandler = new AlipayHandler();
	/**
	 * Created lazily and kept, so onResume can check whether it has finished.
	 */
	private GetParkBeaconInfoTask mGetParkBeaconInfoTask;
	private AlipayHelper aliHelper = null;
	private MapDraw mapDraw;

	// Device scan callback.
	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			Logger.i(TAG, "onLeScan, rssi=" + rssi);
			// Each scan result is stamped with the current time before it goes into the device
			// store.
			BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi,
					scanRecord, System.currentTimeMillis());
			mDeviceStore.addDevice(deviceLe);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getLayoutId(getApplicationContext(),
				"activity_hik_parking"));
		// initView must run before initData because MapDraw takes wv_park_map. initData must run
		// before checkBluetooth because it creates mBluetoothUtils.
		initTitleView();
		initView();
		initData();

		checkBluetooth();
		exeGetParkBeaconInfoTask();
	}

	private void initTitleView() {
		mTitle = (TextView) findViewById(ResourceUtil.getId("title_title"));
		mTitle.setText(ResourceUtil.getStringId("park_title"));
		mBack = findViewById(ResourceUtil.getId("title_back"));
		mBack.setOnClickListener(this);
		mRightImg = (ImageView) findViewById(ResourceUtil
				.getId("title_ic_right"));
		mRightImg.setImageResource(ResourceUtil.getDrawableId("ip_save_btn_bg"));
		findViewById(ResourceUtil.getId("title_operation")).setOnClickListener(
				this);
	}

	private void initView() {
		// 显示进度条
		mHandler.sendEmptyMessage(MsgHandler.MSG_WHAT_SHOW_PROGRESS);

		Button goLeft = (Button) findViewById(ResourceUtil.getId("pos_go_left"));
		Button goRight = (Button) findViewById(ResourceUtil
				.getId("pos_go_right"));
		goLeft.setOnClickListener(this);
		goRight.setOnClickListener(this);

		wv_park_map = (WebView) findViewById(ResourceUtil
				.getId("wv_park_map"));
		WebSettings settings = wv_park_map.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv_park_map.loadUrl("file:///android_asset/ol3/ol3.html");

		// 添加Javascript对象
		WebAppInterface wai = new WebAppInterface(this, mHandler);
		// Lets page scripts call wai under the given name. wai also gets mHandler, so its calls
		// reach MsgHandler.
		wv_park_map.addJavascriptInterface(wai, "HIKVISION_PARK_LIB_ANDROID");

		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the default result leaves URL loading to the WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
		};

		wv_park_map.setWebViewClient(wvc);

		WebChromeClient wc = new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(HikParkingActivity.this);
				b.setPositiveButton(R.string.ok_button,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming the result lets the page's alert() call return.
								result.confirm();
							}
						});

				b.setMessage(message);
				b.setTitle(R.string.title_hint);
				b.show();
				// true tells the WebView the alert was handled here, so it shows no dialog of its
				// own.
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Loading can report 100 more than once; cancelProgress is then simply called
				// again.
				if (newProgress == 100) {
					mHandler.sendEmptyMessage(MsgHandler.MSG_WHAT_HIDE_PROGRESS);
				}
				super.onProgressChanged(view, newProgress);
			}
		};

		// 加载进度条设置
		wv_park_map.setWebChromeClient(wc);

	}

	private void initData() {
		mDeviceStore = new IBeaconDeviceStore();
		mBluetoothUtils = new BluetoothUtils(this);
		// Longitude first, then latitude: 120.216 is above 90, so it cannot be a latitude.
		double[] centerLocal = new double[] { 120.216, 30.2116 };
		mapDraw = new MapDraw(this, centerLocal, wv_park_map, mHandler);
		aliHelper = new AlipayHelper(this, aliHandler);
	}

	private void scanIBeacon() {
		// startLeScan returns false when the scan cannot start; that case is only logged.
		if (!mBluetoothUtils.getBluetoothAdapter().startLeScan(mLeScanCallback)) {
			Logger.e(TAG, "扫描IBeacon设备失败");
		}
	}

	private void stopScan() {
		mBluetoothUtils.getBluetoothAdapter().stopLeScan(mLeScanCallback);
	}

	private void exeGetParkBeaconInfoTask() {
		// When offline, the task is never created. Neither this method nor onResume then starts a
		// scan for as long as the activity lives.
		if (!HttpUtil.isNetWorkConnected(this)) {
			Logger.i(TAG, "exeGetParkBeaconInfoTask: off-line");
			return;
		}
		if (null == mGetParkBeaconInfoTask) {
			mGetParkBeaconInfoTask = new GetParkBeaconInfoTask();
		}
		// Only a task that is not running is executed, and progress is shown just before it
		// starts.
		if (mGetParkBeaconInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
			showProgress();
			mGetParkBeaconInfoTask.execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapDraw.openMapDraw();
		// The scan stopped in onPause starts again once the beacon task has finished.
		if (null != mGetParkBeaconInfoTask && AsyncTask.Status.FINISHED == mGetParkBeaconInfoTask.getStatus()) {
			scanIBeacon();
		}
	}

	private void checkBluetooth() {
		// Without BLE support the activity finishes; otherwise the user is asked to turn Bluetooth
		// on if it is off.
		if (!mBluetoothUtils.isBluetoothLeSupported()) {
			Logger.e(TAG, "您的设备不支持Ble!");
			finish();
		}

		// Ensures Bluetooth is enabled on the device. First time the user will
		// be shown an Activity allowing the user to turn the BT on.
		if (!mBluetoothUtils.isBluetoothOn()) {
			mBluetoothUtils.askUserToEnableBluetoothIfNeeded();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the scan here means no device results arrive while the activity is paused.
		stopScan();
		mapDraw.closeMapDraw();
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name at run time and compared with the clicked view's id.
		// title_operation and pos_go_left do nothing; pos_go_right starts aliHelper.check.
		if (ResourceUtil.getId("title_back") == v.getId()) {
			this.finish();
		} else if (ResourceUtil.getId("title_operation") == v.getId()) {

		} else if (ResourceUtil.getId("pos_go_left") == v.getId()) {

		} else if (ResourceUtil.getId("pos_go_right") == v.getId()) {
			aliHelper.check(v);
		}
	}

	// Checks the beacon server address before scanning
	private class GetParkBeaconInfoTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			String url = "http://203.0.113.24:8995/geoserver/ows";
			// Returning false here makes onPostExecute skip the scan.
			if (StringUtil.isStrEmpty(url)) {
				Logger.e(TAG, "Config类中的IBeacon地址为空");
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// 取消进度条
			cancelProgress();
			Logger.i(TAG, "GetParkBeaconInfoTask.onPostExecute done");
			if (result) {
				// 开始扫描
				scanIBeacon();
			}
		}
	}

	private class AlipayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Code 6 appends msg.obj to the text by string concatenation. Code 5 requires msg.obj
			// to be the payment result String that PayResult parses.
			switch (msg.what) {
			// 查询结果
			case 6: {
				Toast.makeText(
						HikParkingActivity.this,
						getResources().getString(R.string.check_result_is)
								+ msg.obj, Toast.LENGTH_SHORT).show();

				break;
			}
			// 支付结果
			case 5: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(HikParkingActivity.this,
							R.string.pay_success, Toast.LENGTH_SHORT).show();
				} else {
					// “8000”代表还在等待支付结果确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(HikParkingActivity.this, R.string.paying,
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(HikParkingActivity.this,
								R.string.pay_failure, Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Each code expects a matching msg.obj type: scale needs a BlsScale and direction needs a
	 * Double. A mismatch throws ClassCastException in the cast.
	 */
	private class MsgHandler extends Handler {
		// 进度条通知
		static final int MSG_WHAT_SHOW_PROGRESS = 1;
		static final int MSG_WHAT_HIDE_PROGRESS = 0;

		// 地图缩放比例
		static final int MSG_WHAT_WEBVIEW_MAP_SCALE = 2;

		// 地图方向
		static final int MSG_WHAT_WEBVIEW_MAP_DIRECTION = 3;

		// 更新地图参数
		static final int MSG_WHAT_WEBVIEW_FILE_DOWNLOAD_FINISHED = 4;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WHAT_SHOW_PROGRESS:
				showProgress();
				break;
			case MSG_WHAT_HIDE_PROGRESS:
				cancelProgress();
				break;
			case MSG_WHAT_WEBVIEW_MAP_SCALE:
				mapDraw.setScale((BlsScale) msg.obj);
				break;
			case MSG_WHAT_WEBVIEW_MAP_DIRECTION:
				mapDraw.setMapDirection((Double) msg.obj);
				break;
			case MSG_WHAT_WEBVIEW_FILE_DOWNLOAD_FINISHED:
				// Sent when a download has finished, so MapDraw can reload its map parameters.
				mapDraw.updateMapParams();
				break;
			default:
				break;
			}
		}
	}
}
