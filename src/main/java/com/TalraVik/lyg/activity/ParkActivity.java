/*
 * Hosts a WebView-based parking page whose behaviour is driven by the ParkBussiness singleton.
 * onCreate binds the header views and hands the WebView and this activity to ParkBussiness. It
 * then registers the header scan button and a title listener, and copies the signed-in user's
 * phone and name into Config. Last, it asks the ParkBussiness handler to load a fixed find-car
 * page. Back navigation, from the header button or the system key, first goes through
 * ParkBussiness.onBack, and the activity only closes when that returns true. onResume re-runs init
 * so ParkBussiness again points at this activity and its WebView.
 */
package com.TalraVik.lyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.UserInfo;
import com.pelnezo.application.Config;
import com.pelnezo.park1_1.ParkQrcodeScanActivity;
import com.pelnezo.park1_1.bean.JsonResult;
import com.pelnezo.park1_1.bussiness.ParkBussiness;
import com.pelnezo.utils.HttpUtil;

public class ParkActivity extends Activity implements View.OnClickListener {

	private static final String FIND_CAR_URL = "http://pche.citycard.example/pms/views/map/app_find_car.html";

	private View btnBack;
	private TextView txtTitle;
	private ImageView btnAction;
	private WebView wvpark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park);
		// The native library is loaded before initView and before any of the ParkBussiness calls
		// that follow.
		System.loadLibrary("Bls");
		initView();
		ParkBussiness.getIns().init(this, wvpark);
		ParkBussiness.getIns().regQrcodeScanInfo(btnAction,
				ParkQrcodeScanActivity.class);
		ParkBussiness.getIns().setOnTitleChangedListener(
				new ParkBussiness.OnTitleChangedListener() {

					@Override
					public void onTitleChanged(String title) {
						// Titles reported by ParkBussiness replace the default title set in
						// initView.
						txtTitle.setText(title);
					}
				});
		// 设置登录用户的手机号和姓名参数
		Config.getIns().setName(UserInfo.getPhone());
		Config.getIns().setPersonName(UserInfo.getName());
		exeLoadParkHomePageTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_back:
			onBack();
			break;
		case R.id.activity_head_menu:
			// Opens the scanner directly with CODE_SCAN_KEY set to 1, alongside the scan target
			// registered through regQrcodeScanInfo in onCreate.
			Intent scanIntent = new Intent(ParkActivity.this,ParkQrcodeScanActivity.class);
			scanIntent.putExtra("CODE_SCAN_KEY", 1);
			startActivity(scanIntent);
			break;
		default:
			break;
		}
	}

	private void onBack() {
		// When ParkBussiness.onBack returns false the activity stays open; only true finishes it.
		if (ParkBussiness.getIns().onBack()) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		btnBack = findViewById(R.id.activity_head_back);
		btnBack.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.activity_head_title);
		btnAction = (ImageView) findViewById(R.id.activity_head_menu);
		btnAction.setOnClickListener(this);
		wvpark = (WebView) findViewById(R.id.wv_park);
		txtTitle.setText(R.string.park_title_default);
		btnAction.setImageResource(R.drawable.park_qrcode_scan);
	}

	private LoadParkHomePageTask mLoadParkHomePageTask;

	private class LoadParkHomePageTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			ParkBussiness.getIns().loadHomePage(new ParkBussiness.HomePageCallback() {

				@Override
				public void onLoadStart() {
					// 加载开始时候

				}

				@Override
				public void onLoadFinish(JsonResult result) {
					// 加载完成

				}
			});
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

	}

	private void exeLoadParkHomePageTask() {
		// Without a network connection no load request is queued and the method returns quietly.
		if (!HttpUtil.isNetWorkConnected(this)) {
			return;
		}
		Message msg = ParkBussiness.getIns().getHandler().obtainMessage();
		// The page is requested by posting message 101 to the ParkBussiness handler, carrying
		// FIND_CAR_URL under the key home_page_url.
		msg.what = 101;
		Bundle data = new Bundle();
		data.putString("home_page_url", FIND_CAR_URL);
		msg.setData(data);
		ParkBussiness.getIns().getHandler().sendMessage(msg);
	}

	@Override
	public void onBackPressed() {
		if (ParkBussiness.getIns().onBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-binding on every resume keeps ParkBussiness tied to this activity and WebView; on the
		// first resume it repeats the init already done in onCreate.
		ParkBussiness.getIns().init(this, wvpark);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// Cancels a held home-page task, if any, before the activity is torn down.
		if (mLoadParkHomePageTask != null) {
			mLoadParkHomePageTask.cancel(true);
			mLoadParkHomePageTask = null;
		}
		super.onDestroy();
	}
}
