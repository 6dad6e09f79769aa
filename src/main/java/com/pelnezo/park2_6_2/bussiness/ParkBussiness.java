/*
 * Runs a WebView-based parking screen as a process-wide singleton. It loads a portal URL from the
 * server into the WebView. When car info arrives through the handler, it fetches the lot's beacon
 * list, starts BLE scanning and switches to the bundled ol3 map page. Route and QR-code lookups
 * fill the shared mCarInfo, which the page reads back as JSON. Callers must use getIns() on a
 * thread with a Looper, then call init() before anything else. Async results, BLE ticks and page
 * requests all go through MsgHandler, so map and WebView updates run on that handler's thread.
 */
package com.pelnezo.park2_6_2.bussiness;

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
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.example.bluetooth.le.iBeaconClass;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnezo.application.Config;
import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.asynchttp.NetCallBack;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.db.DbService;
import com.pelnezo.db.IBeaconDeviceStore;
import com.pelnezo.db.bean.GeoServerInfoCollect;
import com.pelnezo.db.bean.IBeaconCollect;
import com.pelnezo.park.R;
import com.pelnezo.park2_6_2.MapDraw;
import com.pelnezo.park2_6_2.WebAppInterface;
import com.pelnezo.park2_6_2.bean.CarInfo;
import com.pelnezo.park2_6_2.bean.CodeInfo;
import com.pelnezo.park2_6_2.bean.JsonResult;
import com.pelnezo.park2_6_2.bean.QrcodeInfo;
import com.pelnezo.utils.BluetoothUtils;
import com.pelnezo.utils.HttpUtil;
import com.pelnezo.utils.LoadingUtil;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one screen: the WebView, the BLE scan buffers and the car/route data. Handler
 * cases dereference wvParkMap and mapDraw, so init must already have run.
 */
public class ParkBussiness {

	private static final String TAG = ParkBussiness.class.getName();
	private Activity mActivity;
	private WebView wvParkMap;
	private ProgressBar progressbar;
	private BluetoothUtils mBluetoothUtils;
	/**
	 * Task references stop a second run while one is RUNNING. Each onPostExecute nulls its field,
	 * because an AsyncTask instance can execute only once.
	 */
	private GetParkInfoTask mGetParkInfoTask;
	private GetSearchRoutesInfoTask mGetSearchInfoTask;
	/**
	 * Set from the URL in onPageFinished and by INIT_WEBVIEW_MAP_PAGE. onResume and onPause use
	 * them to decide whether BLE scanning runs.
	 */
	private boolean isCurrentMapShown;
	private boolean isCurrentCarNumSearch;
	private String homePageUrl;
	private MapDraw mapDraw;
	/**
	 * analystCarInfo replaces the whole object. The route and QR callbacks then change its start
	 * point, floors and route, and it is serialized for the page.
	 */
	private CarInfo mCarInfo = new CarInfo();
	private HomePageCallback mHomePageCallback;

	private IBeaconDeviceStore mDeviceStore;
	private IBeaconDeviceStore deviceStore;
	private static ParkBussiness mParkBussiness;
	private ArrayList<GeoServerInfoCollect> geoServerInfoList = null;
	/**
	 * Turns true once searchCar has run and is only exposed through its getter.
	 */
	private boolean isNeedCheckFloorInBleScan;
	public OnTitleChangedListener mOnTitleChangedListener;
	private AlertDialog floorDialog;
	private JSONArray optJSONObject;
	private String param;

	/**
	 * Last start point as {lat, lng}, written by the route and QR callbacks.
	 */
	private double[] location;

	/**
	 * These are substrings matched against the current page URL to pick back-key handling, titles
	 * and the map-leave cleanup.
	 */
	private final static String SUB_URL_HOME_PAGE = "app_index.html";
	private final static String SUB_URL_FIND_CAR = "app_find_car.html";
	private final static String SUB_URL_ORDER_CARPORT = "app_order_carport.html";
	private final static String SUB_URL_PAY = "app_pay.html";
	private final static String ADD_CAR = "app_addCar.html";
	private final static String SUB_URL_MAP = "/ol3/ol3.html";

	/**
	 * Parameter names of the form sent by queryWxPayResult.
	 */
	interface QUERYWXPAY {
		String SESSIONID = "sessionID";
		String UERID = "userID";
		String MIME_TYPE = "mimeType";
		String BILLINDEXCODE = "billIndexCode";
	}

	/**
	 * Fetches the beacon layout for the car's parking lot, stores it and then opens the map page.
	 */
	private class GetParkInfoTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingUtil.show(mActivity, R.string.loading_line);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The response handler does the parsing and DB write. doInBackground returns true
			// whatever the reply was.
			HttpBussiness.getIns().getBeaconInfo(mCarInfo.getParkingId(),
					new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String arg2) {
							Logger.i(TAG, "getBeaconInfo:onSuccess, arg2="
									+ arg2);
							handleGetBeaconInfoResult(arg2);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String s, Throwable throwable) {
							Logger.i(TAG, "getBeaconInfo:onFailure,arg2=" + s
									+ ", arg3=" + throwable.getMessage());
						}
					});

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			Logger.i(TAG, "GetParkInfoTask onPostExecute");
			// The map page load is queued one second later through the handler, whether or not
			// beacon data has arrived.
			mHandler.sendEmptyMessageDelayed(MsgWhat.INIT_WEBVIEW_MAP_PAGE,
					ONE_THOUSAND_MSE);
			// Nulling the field lets exeGetParkInfoTask build a fresh instance next time.
			mGetParkInfoTask.cancel(true);
			mGetParkInfoTask = null;
		}

	}

	/**
	 * Asks the server for a route from a given start point and fills mCarInfo with it.
	 */
	private class GetSearchRoutesInfoTask extends
			AsyncTask<Void, Void, Boolean> {

		private int sFloorId;
		private double startLng;
		private double startLat;
		private String recordSyscode;

		/**
		 * Argument order is lat then lng. The location array set on success keeps the same order.
		 */
		public GetSearchRoutesInfoTask(int sFloorId, double startLat,
				double startLng, String recordSyscode) {
			super();
			this.sFloorId = sFloorId;
			this.startLng = startLng;
			this.startLat = startLat;
			this.recordSyscode = recordSyscode;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpBussiness.getIns().getSearchRoutes(sFloorId, startLat, startLng,
					recordSyscode, new TextHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							Toaster.showShort(mActivity,
									R.string.search_router_failure);
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String arg2) {
							Logger.i(TAG, "getSearchRoutes:onSuccess, s="
									+ arg2);
							// handle result

							String response = handleParkQrcodeInfo(arg2);
							if (response == null || "".equals(response)) {
								Toaster.showShort(mActivity,
										R.string.search_router_failure);
							} else {
								// Writes the outer codeInfo field, which the QR task also writes.
								codeInfo = JSON.parseObject(response, CodeInfo.class);
								ArrayList<Double> location = new ArrayList<Double>();
								// The start location list is [lat, lng], built from searchLat then
								// searchLong. Double.parseDouble throws on a null or non-numeric
								// value.
								location.add(Double.parseDouble(codeInfo
										.getSearchLat()));
								location.add(Double.parseDouble(codeInfo
										.getSearchLong()));
								mCarInfo.setStartLocation(location);
								// Unlike the QR task, this path also sets the end floor.
								mCarInfo.seteFloorId(codeInfo.geteFloorId());
								// Stores the requested start point, not the point returned by the
								// server.
								ParkBussiness.this.location = new double[] {
										startLat, startLng };
								mCarInfo.setsFloorId(codeInfo.getsFloorId());
								mCarInfo.setRoute(codeInfo.getRoute());
							}
						}
					});

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			String json = JSON.toJSONString(mCarInfo);
			// Recentres the map and posts RESUME_QRCODE_LOCATION, which recentres again and queues
			// PAUSED_DELAY. It then draws the BLE route line with whatever mCarInfo holds.
			mapDraw.setMapCenter();
			sendQrcodeLocationMsg();
			mapDraw.drawBluetoothLine();
			mGetSearchInfoTask.cancel(true);
			mGetSearchInfoTask = null;
			// mOnTitleChangedListener must already be set, because it is dereferenced here without
			// a null check.
			mOnTitleChangedListener.onTitleChanged(getActivity()
					.getResources().getString(R.string.title_find_car));
		}

	}

	private View qrcodeButton;

	/**
	 * The view is shown or hidden as map pages load. The class is only stored and returned by
	 * getQrcodeActivityCls.
	 */
	public void regQrcodeScanInfo(View v,
			Class<? extends Activity> qrcodeActivityCls) {
		qrcodeButton = v;
		this.qrcodeActivityCls = qrcodeActivityCls;

	}

	private CodeInfo codeInfo;
	private GetQrCodeInfoTask mGetQrCodeInfoTask;
	private Activity qrcodeActivity;
	private OnCodeInfoListener codeInfoListener;
	private Class<? extends Activity> qrcodeActivityCls;

	/**
	 * This class only reports DEFAULT with true, or ERR_CODE_ERROR with false.
	 */
	public interface OnCodeInfoListener {
		int DEFAULT = -1;
		int ERR_NOT_SAME_FLOOR = 1;
		int ERR_CODE_ERROR = 2;

		void onCodeInfoChecked(boolean isCodeValid, int errCode);
	}

	/**
	 * Moves the scan result onto the handler's thread. otherParkInfoStatus 1 asks the server to
	 * look the code up. Any other value passes the code straight to the page's inputCode. Each
	 * call replaces the stored listener and activity.
	 */
	public void scanCodeSuccess(Activity activity, int otherParkInfoStatus,
			String codeContent, OnCodeInfoListener codeInfoListener) {
		this.qrcodeActivity = activity;
		this.codeInfoListener = codeInfoListener;
		Message obtainMessage = mHandler.obtainMessage();

		Bundle bundle = new Bundle();
		bundle.putString("park_code", codeContent);
		obtainMessage.setData(bundle);
		obtainMessage.what = MsgWhat.SCAN_SUCCESS_GET_QRCODEINFO;
		obtainMessage.arg1 = otherParkInfoStatus;
		mHandler.sendMessage(obtainMessage);
	}

	/**
	 * A null callback keeps any earlier one, which still gets onLoadFinish. On success with
	 * Params, the URL is handed to INIT_WEBVIEW_HOME_PAGE.
	 */
	public void loadHomePage(HomePageCallback homePageCallback) {
		if (homePageCallback != null) {
			mHomePageCallback = homePageCallback;
			mHomePageCallback.onLoadStart();
		}
		Logger.i(TAG, "loadHomePage called");
		// Shared by both branches and filled in before onLoadFinish is called.
		final JsonResult result = new JsonResult();
		HttpBussiness.getIns().getPortalUrl(new NetCallBack(mActivity) {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				Logger.i(TAG, "onFailure called, arg2=" + arg2 + ", arg3="
						+ arg3.getMessage());
				result.setSuccess(false);
				result.setDescription(arg3.getMessage());
				try {
					result.setStatus(arg0);
				} catch (NumberFormatException e) {
					Logger.i(TAG, "getPortalUrl: status code error!");
				}

				if (mHomePageCallback != null) {
					mHomePageCallback.onLoadFinish(result);
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Logger.i(TAG, "response=" + arg2);
				result.setSuccess(true);
				try {
					// Expects Status, Description and Params keys. A missing Status gives 0
					// through optInt. A missing Params makes getString throw, so the whole reply
					// counts as a failure.
					JSONObject object = new JSONObject(arg2);
					result.setStatus(object.optInt("Status"));
					result.setDescription(object
							.optString("Description"));
					result.setParams(object.getString("Params"));
				} catch (JSONException e) {
					e.printStackTrace();
					result.setSuccess(false);
					result.setDescription(null);
					result.setParams(null);
				}

				// The page load is only queued when a WebView is set and Params was read. For
				// example, Params holding a URL string becomes home_page_url.
				if (wvParkMap != null && result.getParams() != null) {

					Message msg = mHandler.obtainMessage();
					msg.what = MsgWhat.INIT_WEBVIEW_HOME_PAGE;
					Bundle b = new Bundle();
					b.putString("home_page_url", result.getParams());
					Logger.i("home_page_url", "------->>"
							+ result.getParams());
					msg.setData(b);
					mHandler.sendMessage(msg);
				}

				if (mHomePageCallback != null) {
					mHomePageCallback.onLoadFinish(result);
				}
			}
		});
	}

	public interface HomePageCallback {

		void onLoadStart();

		/**
		 * @param result
		 *            result.getParams()为辩解请求地址成功获取getPortalUrl的返回值
		 */

		void onLoadFinish(JsonResult result);
	}

	/**
	 * Reached from a CAR_INFO message. If the car JSON is empty or cannot be parsed, nothing else
	 * happens.
	 */
	private void searchCar(String strCarInfoJson) {
		Logger.i(TAG, "searchCar called");
		if (TextUtils.isEmpty(strCarInfoJson)) {
			Logger.i(TAG, "strCarInfoJson is null or empty!");
			return;
		}
		try {
			analystCarInfo(strCarInfoJson);
		} catch (JSONException e) {
			Logger.i(TAG, "analystCarInfo error!");
			e.printStackTrace();
			return;
		}

		// Without BLE support the beacon list is still fetched, but no scan starts.
		if (!mBluetoothUtils.isBluetoothLeSupported()) {
			exeGetParkInfoTask();
		} else {

			// With Bluetooth off, this only asks the user to turn it on. The scan and fetch then
			// start in onActivityResult, on result code 120.
			if (!mBluetoothUtils.isBluetoothOn()) {
				mBluetoothUtils.askUserToEnableBluetoothIfNeeded();
			} else {
				scanIBeacon();
				exeGetParkInfoTask();
			}
		}

		// Runs on every branch, including when Bluetooth is still off.
		mapDraw.openMapDraw();
		isNeedCheckFloorInBleScan = true;
	}

	/**
	 * The org.json parse checks syntax only. It throws JSONException on malformed input before
	 * fastjson replaces mCarInfo.
	 */
	private void analystCarInfo(String strCarInfoJson) throws JSONException {
		@SuppressWarnings("unused")
		JSONObject object = new JSONObject(strCarInfoJson);
		mCarInfo = JSON.parseObject(strCarInfoJson, CarInfo.class);
		Logger.i("analystCarInfo", "---------->>>" + JSON.toJSONString(mCarInfo));
	}

	/**
	 * When offline it returns silently, without a toast, unlike the other two exe methods.
	 */
	private void exeGetParkInfoTask() {
		if (!HttpUtil.isNetWorkConnected(mActivity)) {
			Logger.i(TAG, "network offline! exeGetParkInfoTask: off-line");
			return;
		}
		if (mGetParkInfoTask == null) {
			mGetParkInfoTask = new GetParkInfoTask();
		}
		if (mGetParkInfoTask.getStatus() == GetParkInfoTask.Status.RUNNING) {
			return;
		}
		mGetParkInfoTask.execute();
	}

	/**
	 * The arguments are used only when a new task is built. An existing task that is not running
	 * executes with the start point it was created with.
	 */
	public void exeGetSearchRoutesInfoTask(int sFloorId, double startLat,
			double startLng) {
		if (!HttpUtil.isNetWorkConnected(mActivity)) {
			Toaster.showShort(getActivity(),
					getActivity().getString(R.string.net_notavaible));
			Logger.i(TAG, "network offline! exeGetSearchRoutes : off-line");
			return;
		}
		if (mGetSearchInfoTask == null) {
			mGetSearchInfoTask = new GetSearchRoutesInfoTask(sFloorId, startLat,
					startLng, mCarInfo.getRecordSyscode());
		}
		if (mGetSearchInfoTask.getStatus() == GetSearchRoutesInfoTask.Status.RUNNING) {
			return;
		}
		// The title is set before the task runs. onPostExecute sets it again from the string
		// resource.
		mOnTitleChangedListener.onTitleChanged("找车");
		mGetSearchInfoTask.execute();
	}

	// 新增执行获取二维码异步任务
	private void exeGetQrCodeInfoTask(String qrcodeContent) {
		if (!HttpUtil.isNetWorkConnected(mActivity)) {
			Toaster.showShort(getActivity(),
					getActivity().getString(R.string.net_notavaible));

			Logger.i(TAG, "network offline! exeGetQrCodeInfoTask: off-line");
			return;
		}
		if (mGetQrCodeInfoTask == null) {
			mGetQrCodeInfoTask = new GetQrCodeInfoTask(qrcodeContent);
		}
		if (mGetQrCodeInfoTask.getStatus() == GetQrCodeInfoTask.Status.RUNNING) {
			return;
		}
		mGetQrCodeInfoTask.execute();
	}

	/**
	 * Looks a scanned code up on the server and reports the result to codeInfoListener.
	 */
	private class GetQrCodeInfoTask extends AsyncTask<Void, Void, Boolean> {

		private String qrcodeContent = "";
		private QrcodeInfo mQrcodeInfo;
		private boolean isSameFloor; // 是否在同一层
		private boolean isSuccess = false;

		public GetQrCodeInfoTask(String qrcodeContent) {
			this.qrcodeContent = qrcodeContent;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator is shown on the scanning activity, not on mActivity.
			LoadingUtil.show(qrcodeActivity, R.string.loading);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpBussiness.getIns().getQrCodeInfo(qrcodeContent,
					mCarInfo.getRecordSyscode(), new TextHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							Logger.i(TAG, "getQrCodeInfo:onFailure,arg2="
									+ arg2 + ", arg3=" + arg3.getMessage());
							isSuccess = false;
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String arg2) {
							Logger.i(TAG, "getQrCodeInfo:onSuccess, arg2="
									+ arg2);
							// handle result

							String response = handleParkQrcodeInfo(arg2);
							// handleParkQrcodeInfo returns an empty string for a non-200 Status or
							// bad JSON. Such replies show the toast and leave isSuccess false.
							if (response == null || "".equals(response)) {
								Toaster.showShort(mActivity, "二维码扫描失败");
							} else {
								codeInfo = JSON.parseObject(response, CodeInfo.class);
								ArrayList<Double> location = new ArrayList<Double>();
								location.add(Double.parseDouble(codeInfo
										.getSearchLat()));
								location.add(Double.parseDouble(codeInfo
										.getSearchLong()));
								mCarInfo.setStartLocation(location);
								// Here the start point is the one returned by the server, parsed
								// again from the same strings.
								ParkBussiness.this.location = new double[] {
										Double.parseDouble(codeInfo
												.getSearchLat()),
										Double.parseDouble(codeInfo
												.getSearchLong()) };
								mCarInfo.setsFloorId(codeInfo.getsFloorId());
								mCarInfo.setRoute(codeInfo.getRoute());
								isSuccess = true;
							}
						}
					});

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			LoadingUtil.cancel();
			String json = JSON.toJSONString(mCarInfo);

			// Recentring and the navigation line run even after a failed lookup, using whatever
			// mCarInfo already holds.
			sendQrcodeLocationMsg();
			mapDraw.drawNavigationLine(json);
			if (codeInfoListener != null) {
				if (isSuccess) {
					codeInfoListener.onCodeInfoChecked(true,
							OnCodeInfoListener.DEFAULT);
				} else {
					codeInfoListener.onCodeInfoChecked(false,
							OnCodeInfoListener.ERR_CODE_ERROR);
				}

				// Cleared after one report, so a later task cannot notify a stale listener.
				codeInfoListener = null;
			}
			mGetQrCodeInfoTask.cancel(true);
			mGetQrCodeInfoTask = null;
		}
	}

	// 扫码给信息到应用那边，应用确认后调用控件接口来获取map信息

	public String getCodeSuccess() {

		// Returns the car JSON only while the start latitude is non-zero, then resets the start to
		// [0.0, 0.0]. A start of [31.2, 121.4] returns JSON once, and the next call returns null
		// until a new lookup sets it. An empty start list throws IndexOutOfBoundsException.
		Double startlat = mCarInfo.getStartLocation().get(0);
		String result = null;
		if (startlat != 0) {
			result = JSON.toJSONString(mCarInfo);

			// 确认后把起点地址改成0
			ArrayList<Double> start = new ArrayList<Double>();
			start.add(0.0);
			start.add(0.0);
			mCarInfo.setStartLocation(start);
		}
		return result;
	}

	// 应用获取类似carinfo这种数据,如楼层id
	public String getSearchBluetooth() {
		// Posting makes the listener run on the handler's looper thread rather than the caller's.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mOnTitleChangedListener.onTitleChanged("找车");

			}
		});

		String json = JSON.toJSONString(mCarInfo);
		return json;
	}

	/**
	 * Swaps the two comma-separated parts, so "31.2,121.4" becomes "121.4,31.2". Input without a
	 * comma throws ArrayIndexOutOfBoundsException.
	 */
	private String reverseLocationValue(String string) {
		String[] s = string.split(",");
		String result = s[1] + "," + s[0];
		return result;

	}

	/**
	 * Returns the raw Params string when Status is 200, otherwise an empty string.
	 */
	private String handleParkQrcodeInfo(String s) {
		String params = "";
		Logger.i("handleParkQrcodeInfo", "-------->>>>>>>>>>" + s);
		try {
			JSONObject object = new JSONObject(s);
			if (200 == object.optInt("Status")) {
				Type type = new TypeToken<QrcodeInfo>() {
				}.getType();
				Gson gson = new Gson();
				// params is assigned before the Gson parse, so a Params value that Gson rejects is
				// still returned.
				params = object.optString("Params");
				QrcodeInfo qrcodeInfo = gson.fromJson(
						object.optString("Params"), type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Tags each beacon with the car's park ID, publishes the first entry's UUID through
	 * Config.uuid and replaces all stored beacon rows.
	 */
	private void handleGetBeaconInfoResult(String s) {
		ArrayList<IBeaconCollect> iBeaconCollects = null;
		try {
			Logger.i(TAG, "handleGetBeaconInfoResult:start to analyst json");
			JSONObject jsonObject = new JSONObject(s);
			if (200 == jsonObject.optInt("Status")) {
				iBeaconCollects = (ArrayList<IBeaconCollect>) JSON.parseArray(
						jsonObject.optString("Params"),
						IBeaconCollect.class);
				if (iBeaconCollects != null) {
					Logger.i(TAG,
							"handleGetBeaconInfoResult:iBeaconCollects.size()"
									+ iBeaconCollects.size());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		Logger.i(TAG, "handleGetBeaconInfoResult:analyst finished");
		// An empty or unparsable reply leaves the earlier rows and Config.uuid as they were.
		if (iBeaconCollects != null && iBeaconCollects.size() > 0) {
			for (IBeaconCollect iBeaconCollect : iBeaconCollects) {
				iBeaconCollect.setParkID(mCarInfo.getParkID());
			}

			Config.uuid = iBeaconCollects.get(0).getUuid();
			// Deleting before saving leaves the table holding only this lot's list.
			DbService.getInstance().deleteAllIBeaconCollect();
			DbService.getInstance().saveIBeaconCollectLists(iBeaconCollects);
			int dbCount = DbService.getInstance().loadAllIBeaconCollect()
					.size();
			Logger.i(TAG, "saveIBeaconCollectLists success, size=" + dbCount);
		}
	}

	/**
	 * Only resultCode 120 is acted on, and requestCode is ignored. It starts the same scan and
	 * fetch as searchCar does when Bluetooth is on.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i(TAG, "onActivityResult:requestCode=" + requestCode
				+ ", resultCode=" + resultCode);
		switch (resultCode) {
		case 120:
			scanIBeacon();
			exeGetParkInfoTask();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the whole car info as JSON, like getSearchBluetooth but without the title change.
	 */
	public String getGeoServerInfoByFloorId() {
		String json = JSON.toJSONString(mCarInfo);
		return json;
	}

	/**
	 * Codes not posted by this class, such as CAR_INFO, SCALE_CHANGE and COMPASS_CHANGE_DIRECTION,
	 * must come from holders of the handler, such as MapDraw, WebAppInterface or getHandler
	 * callers.
	 */
	private interface MsgWhat {
		int BLE_ORIGIN_SEARCH_RESULT = 111;

		int INIT_WEBVIEW_HOME_PAGE = 101;
		int INIT_WEBVIEW_MAP_PAGE = 104;
		int CAR_INFO = 102;
		int SCALE_CHANGE = 2;
		int COMPASS_CHANGE_DIRECTION = 3;
		int INIT_MAP_INSTANCE = 4;
		int SCAN_SUCCESS_GET_QRCODEINFO = 103;
		int EXCUTE_ANIMATION_DELAY = 106;
		int RESUMED_DELAY = 107;
		int PAUSED = 108;
		int PAUSED_DELAY = 109;
		int RESUME_QRCODE_LOCATION = 110;
	}

	private boolean isQrcodeLocation;
	/**
	 * webviewUrl tracks the latest navigation. The two others hold the last two finished loads and
	 * are compared in onPageFinished.
	 */
	private String webviewUrl;
	private String webviewPreviousUrl;
	private String webviewFinishedUrl;
	// ============ ble =========

	private final int BLE_ORIGON_DATA_FREQUENT = 1500;
	/**
	 * Delay in milliseconds before the map page loads after the beacon fetch.
	 */
	private final int ONE_THOUSAND_MSE = 1000;
	private BluetoothAdapter.LeScanCallback mLeScanCallback;

	/**
	 * Filled on the BLE callback thread and drained on the handler thread. Both sides lock on this
	 * list.
	 */
	private final ArrayList<iBeaconClass.iBeacon> originBeaconDataList = new ArrayList<iBeaconClass.iBeacon>();

	private static final String APP_CACAHE_DIRNAME = "/webcache";

	/**
	 * The synchronized lazy creation gives one instance. Creating it also creates mHandler, which
	 * binds to the calling thread's Looper.
	 */
	public static synchronized ParkBussiness getIns() {
		if (mParkBussiness == null) {
			mParkBussiness = new ParkBussiness();
		}
		return mParkBussiness;
	}

	private ParkBussiness() {

	}

	/**
	 * Must run before any other method. A second call replaces the activity, WebView, device store
	 * and MapDraw, whose start point is [0, 0].
	 */
	public void init(Activity activity, WebView wvParkMap) {
		this.mActivity = activity;
		this.wvParkMap = wvParkMap;

		mDeviceStore = new IBeaconDeviceStore();
		mBluetoothUtils = new BluetoothUtils(mActivity);

		double[] startLocation = new double[] { 0d, 0d };
		mapDraw = new MapDraw(mActivity, startLocation, wvParkMap, mHandler);

		initWebView();
		initBleScanner();
	}

	private void initBleScanner() {
		// The callback exists only when Config.IS_AFTER_API_18 is set. scanIBeacon and stopScan
		// check the same flag.
		if (Config.IS_AFTER_API_18) {
			mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice device, int rssi,
						byte[] scanRecord) {
					if (device != null && device.getUuids() != null) {
						Logger.i(TAG,
								"onLeScan, uuid="
										+ device.getUuids()[0].getUuid());
						Logger.i(TAG,
								"onLeScan, rssi=" + rssi + "getName="
										+ device.getName());
					}
					iBeaconClass.iBeacon ibeacon = iBeaconClass.fromScanData(device, rssi,
							scanRecord);
					// Entries without a proximity UUID are dropped. The kept UUIDs are stored
					// without hyphens.
					if (ibeacon != null && ibeacon.proximityUuid != null) {
						ibeacon.proximityUuid = ibeacon.proximityUuid
								.replace("-", "");
						Logger.i(TAG, "ibeacon.proximityUuid="
								+ ibeacon.proximityUuid);
						synchronized (originBeaconDataList) {
							originBeaconDataList.add(ibeacon);
						}
					}
				}
			};
		}
	}

	/**
	 * Adds a horizontal bar 24 px high at y = -7 inside the WebView. It must exist before
	 * onProgressChanged fires.
	 */
	private void initProgressBar() {
		progressbar = new ProgressBar(mActivity, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 24, 0, -7));
		wvParkMap.addView(progressbar);
	}

	/**
	 * Order matters: the cache is cleared and settings applied before the bridge and clients are
	 * attached, and initProgressBar runs before the chrome client that uses progressbar.
	 */
	private void initWebView() {
		clearWebViewCache();
		WebSettings settings = wvParkMap.getSettings();
		settings.setJavaScriptEnabled(true);// js支持
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 无缓存
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);// 不显示放大缩小控件

		WebAppInterface webAppInterface = new WebAppInterface(mActivity,
				mHandler);
		// Exposes WebAppInterface, which holds mHandler, to page scripts under this name.
		wvParkMap.addJavascriptInterface(webAppInterface,
				"HIKVISION_PARK_LIB_ANDROID");

		initProgressBar();
		wvParkMap.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link to a different host than the current page opens in an external app. If
				// either host is null, or both hosts match, the WebView loads it itself. With no
				// matching app, the link is logged and dropped.
				String host = Uri.parse(url).getHost();
				String current = view.getUrl();
				if (current != null && host != null && !host.equals(Uri.parse(current).getHost())) {
					try {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Logger.i(TAG, "no activity for url: " + url);
					}
					return true;
				}
				webviewUrl = url;
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.i(TAG, "onPageFinished--->" + url);

				// 上一页取上次加载完成的地址，webviewUrl可能已被shouldOverrideUrlLoading改写
				webviewPreviousUrl = webviewFinishedUrl;
				webviewFinishedUrl = url;
				webviewUrl = url;
				isCurrentCarNumSearch = webviewUrl
						.contains(SUB_URL_FIND_CAR);
				isCurrentMapShown = webviewUrl.contains(SUB_URL_MAP);
				// Leaving the map page runs the cleanup: drawing paused, scan stopped, tasks and
				// every queued message removed, map data cleared and the QR button hidden.
				if (!TextUtils.isEmpty(webviewPreviousUrl)
						&& webviewPreviousUrl.contains(SUB_URL_MAP)
						&& !webviewUrl.contains(SUB_URL_MAP)) {
					onPause();
					stopScan();
					onDestory();
					mapDraw.clearData();
					mHandler.removeMessages(MsgWhat.EXCUTE_ANIMATION_DELAY);
					if (qrcodeButton != null
							&& qrcodeButton.getVisibility() == View.VISIBLE) {
						qrcodeButton.setVisibility(View.GONE);
					}
					isQrcodeLocation = false;
				}
				if (isCurrentMapShown) {
					if (qrcodeButton != null) {
						qrcodeButton.setVisibility(View.VISIBLE);
					}
				}

				if (isCurrentCarNumSearch) {
					// Unguarded here, unlike in onReceivedTitle, so a listener must be set before
					// find-car or home pages finish.
					mOnTitleChangedListener
							.onTitleChanged(getActivity().getResources()
									.getString(R.string.title_find_car));
				}
				if (webviewUrl.contains(SUB_URL_HOME_PAGE)) {
					mOnTitleChangedListener
							.onTitleChanged(getActivity().getResources()
									.getString(R.string.park_title));
				}

				super.onPageFinished(view, url);

			}

		});
		wvParkMap.setWebChromeClient(new WebChromeClient() {
			// Shows page alerts as a non-cancelable native dialog. confirm() on OK lets the script
			// continue, and returning true suppresses the WebView's own dialog.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
				b.setPositiveButton(R.string.ok_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});

				b.setMessage(message);
				b.setTitle(R.string.title_hint);
				b.setCancelable(false);
				b.show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);

				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (mOnTitleChangedListener != null) {
					mOnTitleChangedListener.onTitleChanged(title);
				}
			}
		});
	}

	/**
	 * Returning true lets the caller leave, and false means the back press was handled. The
	 * reserve, pay and add-car pages get their own script back functions. The home page always
	 * returns true. Other pages step back in history and return true only when there is none.
	 */
	public boolean onBack() {
		Logger.i(TAG, "onBack called");
		boolean launch_ParkPage = true;
		if (!TextUtils.isEmpty(webviewUrl)
				&& webviewUrl.contains(SUB_URL_ORDER_CARPORT)) {
			Logger.i(TAG, "onBack: handling yu_yue_che_wei");
			wvParkMap.loadUrl("javascript:wenBack()");
			return false;
		}

		if (!TextUtils.isEmpty(webviewUrl)
				&& webviewUrl.contains(SUB_URL_PAY)) {
			Logger.i(TAG, "onBack: handling app_pay");
			wvParkMap.loadUrl("javascript:getBack()");
			return false;
		}

		if (!TextUtils.isEmpty(webviewUrl)
				&& webviewUrl.contains(ADD_CAR)) {
			Logger.i(TAG, "onBack: handling add_car");
			wvParkMap.loadUrl("javascript:goBackAdd()");
			return false;
		}

		if (!TextUtils.isEmpty(webviewUrl)
				&& webviewUrl.contains(SUB_URL_HOME_PAGE)) {
			launch_ParkPage = true;
		} else {
			launch_ParkPage = goBack();
		}
		return launch_ParkPage;
	}

	private boolean goBack() {
		boolean launch_ParkPage = false;
		Logger.i(TAG, "goBack called");
		if (wvParkMap.canGoBack()) {
			wvParkMap.goBack();
		} else {
			launch_ParkPage = true;
		}
		return launch_ParkPage;
	}

	// ================BLE===============
	private void scanIBeacon() {
		// Only a successful start schedules the first 1500 ms BLE tick, which then reschedules
		// itself.
		if (Config.IS_AFTER_API_18) {
			boolean result = mBluetoothUtils.getBluetoothAdapter()
					.startLeScan(mLeScanCallback);
			if (result) {
				mHandler.sendEmptyMessageDelayed(
						MsgWhat.BLE_ORIGIN_SEARCH_RESULT,
						BLE_ORIGON_DATA_FREQUENT);
			}
		}
	}

	private void stopScan() {
		if (Config.IS_AFTER_API_18) {
			mBluetoothUtils.getBluetoothAdapter().stopLeScan(mLeScanCallback);
			// Removing the pending tick ends the self-repeating loop.
			mHandler.removeMessages(MsgWhat.BLE_ORIGIN_SEARCH_RESULT);
		}
	}

	private boolean isScanningBeacon() {
		boolean isDiscovering = mBluetoothUtils.getBluetoothAdapter()
				.isDiscovering();
		Logger.i(TAG, "isScanningBeacon return " + isDiscovering);
		return isDiscovering;
	}

	/**
	 * Returns false only without BLE support. It returns true even while the enable request is
	 * still pending.
	 */
	public boolean checkBluetooth() {

		if (!mBluetoothUtils.isBluetoothLeSupported()) {
			return false;
		} else {

			if (!mBluetoothUtils.isBluetoothOn()) {
				mBluetoothUtils.askUserToEnableBluetoothIfNeeded();
			}
			return true;
		}
	}

	/**
	 * Restarts scanning only on the map or find-car page with Bluetooth on, and only if the
	 * adapter reports no discovery running.
	 */
	public void onResume() {
		mapDraw.openMapDraw();
		if ((isCurrentCarNumSearch || isCurrentMapShown)
				&& mBluetoothUtils.isBluetoothOn()) {
			if (!isScanningBeacon()) {
				scanIBeacon();
			}
		}

		if (isQrcodeLocation) {
			mHandler.removeMessages(MsgWhat.PAUSED_DELAY);
			sendQrcodeLocationMsg();
		}
	}

	public void onPause() {
		mapDraw.closeMapDraw();
		// Stops scanning only on pages where onResume would restart it.
		if (isCurrentCarNumSearch || isCurrentMapShown) {
			stopScan();
		}
		mHandler.removeMessages(MsgWhat.PAUSED_DELAY);
	}

	public void onDestory() {
		// Drops every queued message, including the BLE tick and any delayed map load. The route
		// search task is not cancelled here.
		mHandler.removeCallbacksAndMessages(null);
		if (mGetParkInfoTask != null) {
			mGetParkInfoTask.cancel(true);
			mGetParkInfoTask = null;
		}
		if (mGetQrCodeInfoTask != null) {
			mGetQrCodeInfoTask.cancel(true);
			mGetQrCodeInfoTask = null;
		}
	}

	private void sendQrcodeLocationMsg() {
		mHandler.sendEmptyMessage(MsgWhat.RESUME_QRCODE_LOCATION);
	}

	public void queryWxPayResult(String accountId, String billId,
			TextHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Sends an empty session ID, the account as userID, json as mimeType and the bill as
		// billIndexCode.
		params.put(QUERYWXPAY.SESSIONID, "");
		params.put(QUERYWXPAY.UERID, accountId);
		params.put(QUERYWXPAY.MIME_TYPE, "json");
		params.put(QUERYWXPAY.BILLINDEXCODE, billId);
		String url = "https://" + Config.getMspHost()
				+ "/msp/mobile/queryWxpayOrder";
		Logger.i(TAG, "queryWxpayOrder:url--->" + url + "?" + params.toString());
		// A loopj SyncHttpClient performs its request on the calling thread.
		AsyncHttpExecute.getIns().execute(url, params, handler,
				new SyncHttpClient());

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

	public static interface OnTitleChangedListener {
		void onTitleChanged(String title);
	}

	public MsgHandler getHandler() {
		return mHandler;
	}

	/**
	 * Built with Handler's no-arg constructor, so it uses the Looper of the thread that first
	 * called getIns.
	 */
	private final MsgHandler mHandler = new MsgHandler();

	public class MsgHandler extends Handler {

		public MsgHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgWhat.CAR_INFO:
				// CAR_INFO carries the car JSON string in obj.
				String carInfoJson = (String) msg.obj;
				if (!TextUtils.isEmpty(carInfoJson)) {
					searchCar(carInfoJson);
				}
				break;
			case MsgWhat.INIT_WEBVIEW_HOME_PAGE:
				Bundle homePage = msg.getData();
				if (homePage != null) {
					if (!TextUtils.isEmpty(homePage.getString("home_page_url"))) {
						homePageUrl = homePage.getString("home_page_url");
						wvParkMap.loadUrl(homePageUrl);
						if (qrcodeButton != null) {
							qrcodeButton.setVisibility(View.GONE);
						}
					}
				}
				break;

			case MsgWhat.SCAN_SUCCESS_GET_QRCODEINFO:
				Bundle bundle1 = msg.getData();
				String codeContent = bundle1.getString("park_code");
				Logger.i(TAG, "codeContent:" + codeContent);
				int otherParkInfoStatus = msg.arg1;
				if (!TextUtils.isEmpty(codeContent)) {
					// Status 1 defers the listener call to GetQrCodeInfoTask.onPostExecute.
					// Otherwise success is reported at once and the page handles the code.
					if (1 == otherParkInfoStatus) {

						exeGetQrCodeInfoTask(codeContent);
					} else {
						if (codeInfoListener != null) {
							codeInfoListener.onCodeInfoChecked(true,
									OnCodeInfoListener.DEFAULT);
						}
						wvParkMap.loadUrl(String.format(
								"javascript:inputCode(%s)",
								toJsStringLiteral(codeContent)));
					}
				} else {
					if (codeInfoListener != null) {
						codeInfoListener.onCodeInfoChecked(false,
								OnCodeInfoListener.ERR_CODE_ERROR);
					}
				}

				break;
			case MsgWhat.BLE_ORIGIN_SEARCH_RESULT:
				Logger.i(TAG, "BLE_ORIGIN_SEARCH_RESULT called");

				synchronized (originBeaconDataList) {
					// Each tick copies buffered beacons into mDeviceStore. With more than 3
					// devices it hands the store to mapDraw and clears it. The raw list is cleared
					// only above 3 entries, so 2 beacons are added again on the next tick, while 5
					// are dropped.
					if (originBeaconDataList.size() > 0) {
						for (iBeaconClass.iBeacon beacon : originBeaconDataList) {
							mDeviceStore.addDevice(beacon);
						}
						if (mDeviceStore.size() > 3) {

							mapDraw.setDeviceStore(mDeviceStore);
							mDeviceStore.clear();
						}
						if (originBeaconDataList.size() > 3) {
							originBeaconDataList.clear();
						}
					}

				}

				// Then map parameters are refreshed and the tick repeats every 1500 ms until
				// stopScan or onDestory removes it.
				mHandler.sendEmptyMessage(MsgWhat.INIT_MAP_INSTANCE);
				sendEmptyMessageDelayed(MsgWhat.BLE_ORIGIN_SEARCH_RESULT,
						BLE_ORIGON_DATA_FREQUENT);
				break;

			case MsgWhat.INIT_WEBVIEW_MAP_PAGE:
				// Loads the bundled asset page and sets the map flags at once, before
				// onPageFinished sets them from the URL again.
				LoadingUtil.cancel();
				wvParkMap
						.loadUrl("file:///android_asset/ol3/ol3.html");
				if (qrcodeButton != null) {
					qrcodeButton.setVisibility(View.VISIBLE);
				}
				isCurrentCarNumSearch = false;
				isCurrentMapShown = true;
				mHandler.sendEmptyMessageDelayed(MsgWhat.EXCUTE_ANIMATION_DELAY,
						30000);
				break;
			case MsgWhat.INIT_MAP_INSTANCE:
				mapDraw.updateMapParams();
				break;
			case MsgWhat.SCALE_CHANGE:
				mapDraw.setScale((BlsScale) msg.obj);
				break;
			case MsgWhat.COMPASS_CHANGE_DIRECTION:
				mapDraw.setMapDirection((Double) msg.obj);
				mapDraw.drawMoveAnimation();
				break;
			case MsgWhat.RESUMED_DELAY:
				goBack();
				break;
			case MsgWhat.PAUSED:
				if (!TextUtils.isEmpty(homePageUrl)) {
					wvParkMap.loadUrl(homePageUrl);
				}

				break;
			case MsgWhat.PAUSED_DELAY:
				// Clears isQrcodeLocation only while the adapter reports discovery.
				if (!isQrcodeLocation) {
					return;
				}
				if (isScanningBeacon()) {
					isQrcodeLocation = false;
				}
				break;
			case MsgWhat.RESUME_QRCODE_LOCATION:
				// Recentres the map, then runs the PAUSED_DELAY check.
				mapDraw.setMapCenter();
				sendEmptyMessage(MsgWhat.PAUSED_DELAY);
				break;

			}

		}

	}

	public void setOnTitleChangedListener(OnTitleChangedListener listener) {
		mOnTitleChangedListener = listener;
	}

	/**
	 * Clears both cache and history, so after init the first page has nothing to go back to.
	 */
	private void clearWebViewCache() {
		wvParkMap.clearCache(true);
		wvParkMap.clearHistory();
	}

	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Always returns an empty string.
	 */
	public String getParkHomePageUrl() {
		String url = "";
		return url;
	}

}
