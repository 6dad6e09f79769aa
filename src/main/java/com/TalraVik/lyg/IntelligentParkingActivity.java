/*
 * Shows the parking portal in a WebView that the shared ParkBussiness object drives, and copies
 * the page title into the header. onCreate binds the web view to ParkBussiness, registers the scan
 * button and a title listener, stores the user's phone and name in Config, then looks up the
 * portal address on a background task. onResume binds ParkBussiness back to this screen if another
 * screen has taken it. Back presses go to ParkBussiness first, and onDestroy cancels the lookup
 * and releases ParkBussiness.
 */
package com.TalraVik.lyg;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.TalraVik.lyg.bean.UserInfo;
import com.pelnezo.application.Config;
import com.pelnezo.park1_1.ParkQrcodeScanActivity;
import com.pelnezo.park1_1.bean.JsonResult;
import com.pelnezo.park1_1.bussiness.ParkBussiness;
import com.pelnezo.utils.HttpUtil;
import com.pelnezo.utils.Toaster;

/**
 * 智慧停车：停车场门户网页（找车、预约车位、缴费）。门户地址向 MSP 服务器
 * (/msp/mobile/getPortalUrl) 查询，调用方在启动本界面前已设置好 MSP 地址；
 * 网页由 ParkBussiness 驱动，找车时进入 MapParkActivity。
 */
public class IntelligentParkingActivity extends Activity implements View.OnClickListener {

	private TextView txtTitle;
	private View btnScan;
	private WebView wvPark;

	private LoadParkHomePageTask mLoadParkHomePageTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_parking);
		initView();
		// initView must come first so the web view is bound.
		ParkBussiness.getIns().init(this, wvPark);
		ParkBussiness.getIns().regQrcodeScanInfo(btnScan, ParkQrcodeScanActivity.class);
		ParkBussiness.getIns().setOnTitleChangedListener(
				new ParkBussiness.OnTitleChangedListener() {

					@Override
					public void onTitleChanged(final String title) {
						// the page's changeTitle arrives on the JavaScript thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								txtTitle.setText(title);
							}
						});
					}
				});
		// 预约车位时网页读取的车主信息：已登录并已实名认证的用户
		Config.getIns().setName(UserInfo.getPhone());
		Config.getIns().setPersonName(UserInfo.getName());
		// Called last, once ParkBussiness is bound and Config holds the owner details.
		exeLoadParkHomePageTask();
	}

	private void initView() {
		findViewById(R.id.activity_head_back).setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.activity_head_title);
		btnScan = findViewById(R.id.activity_head_menu);
		btnScan.setOnClickListener(this);
		wvPark = (WebView) findViewById(R.id.wv_park);
		txtTitle.setText(com.pelnezo.park.R.string.park_title);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.activity_head_back) {
			onBackPressed();
		} else if (id == R.id.activity_head_menu) {
			Intent scanIntent = new Intent(this, ParkQrcodeScanActivity.class);
			scanIntent.putExtra("CODE_SCAN_KEY", 1);
			startActivity(scanIntent);
		}
	}

	/**
	 * 门户地址的查询是同步请求，放在后台执行；查到后由 ParkBussiness 加载到网页。
	 */
	private void exeLoadParkHomePageTask() {
		// Without a connection the lookup is skipped with a toast; nothing here tries it again
		// later.
		if (!HttpUtil.isNetWorkConnected(this)) {
			Toaster.showShort(this, com.pelnezo.park.R.string.net_notavaible);
			return;
		}
		// A new task starts only when none exists or the last one has finished, so a task that is
		// still pending or running is never doubled.
		if (mLoadParkHomePageTask == null
				|| mLoadParkHomePageTask.getStatus() == AsyncTask.Status.FINISHED) {
			mLoadParkHomePageTask = new LoadParkHomePageTask();
			mLoadParkHomePageTask.execute();
		}
	}

	private class LoadParkHomePageTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			ParkBussiness.getIns().loadHomePage(new ParkBussiness.HomePageCallback() {

				@Override
				public void onLoadStart() {
				}

				@Override
				public void onLoadFinish(JsonResult result) {
					// 请求失败或服务端返回错误时提示原因
					if (!result.isSuccess() || result.getStatus() != 200
							|| TextUtils.isEmpty(result.getParams())) {
						String description = result.getDescription();
						if (TextUtils.isEmpty(description)) {
							Toaster.showShort(IntelligentParkingActivity.this,
									com.pelnezo.park.R.string.query_error);
						} else {
							Toaster.showShort(IntelligentParkingActivity.this, description);
						}
					}
				}
			});
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// ParkBussiness handles the press first; the screen closes only when onBack returns true,
		// and otherwise the press stays with the page.
		if (ParkBussiness.getIns().onBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another parking screen may have taken over ParkBussiness; bind it back to this one.
		if (ParkBussiness.getIns().getActivity() != this) {
			ParkBussiness.getIns().init(this, wvPark);
		}
	}

	@Override
	protected void onDestroy() {
		if (mLoadParkHomePageTask != null) {
			// cancel(true) may interrupt a lookup that is still running, so it does not outlive
			// the screen.
			mLoadParkHomePageTask.cancel(true);
			mLoadParkHomePageTask = null;
		}
		// Releases ParkBussiness after the task is stopped and before the activity itself is torn
		// down.
		ParkBussiness.getIns().onDestory();
		super.onDestroy();
	}
}
