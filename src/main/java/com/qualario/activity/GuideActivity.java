/*
 * Decides at launch whether to show a swipeable image guide or go straight to WelcomeActivity,
 * using an int stored under "isfirst" in the "first" shared preferences. onCreate binds the
 * ViewFlow and its circle indicator before it calls initData, because the guide setup in doSlide
 * uses both views. Every branch other than the guide starts WelcomeActivity and finishes this
 * activity.
 */
package com.qualario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.TalraVik.lyg.R;
import com.android.volley.Response;
import com.qualario.fragment.MainActivity;
import com.qualario.views.BeginImgFlowAdapter;
import com.qualario.views.CircleFlowIndicator;
import com.qualario.views.ViewFlow;

import java.io.IOException;
import java.util.zip.ZipException;

public class GuideActivity extends Activity {

	private ViewFlow main_viewflow;
	private CircleFlowIndicator main_viewflowindic;
	
	private ImageButton nowBtn;
	
	private Handler mHandler;
	

	/**
	 * -1 is the default that getInt returns when "isfirst" was never stored. Both 2 and any other
	 * value reach WelcomeActivity, through two methods with identical bodies.
	 */
	public void initData() {
		int isfirst = getSharedPreferences("first", 0).getInt("isfirst", -1);
		if (isfirst == -1) { // 首次，向导页未展示过
			doSlide();
		} else if (isfirst == 2) { // 跳转到欢迎页
			LaunchPage();
		} else {
			toLaunchPage();

		}
	}

	private void doSlide() {
		main_viewflow.setAdapter(new BeginImgFlowAdapter(this));
		// Keeps 3 pages built outside the visible screen so that swiping does not wait on page
		// creation.
		main_viewflow.setmSideBuffer(3); // 设置屏幕外的图片的数量

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The indicator gets the screen width in pixels and a fixed circle count of 3.
		main_viewflowindic.setCircleCount(dm.widthPixels, 3);
		main_viewflow.setFlowIndicator(main_viewflowindic);
		main_viewflow.setSelection(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_begin);
		
		
		main_viewflow = (ViewFlow) findViewById(R.id.main_viewflow);
		main_viewflowindic = (CircleFlowIndicator) findViewById(R.id.main_viewflowindic);

		main_viewflow
				.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
					public void onSwitched(View view, int position) {
					}
				});

		initData();
	

	}

	public void toNextPage() throws ZipException, IOException {
		Response.Listener<String> listener = new Response.Listener<String>() {

			public void onResponse(String response) {

			}
		};
		// Opens MainActivity and finishes, so pressing back from there does not return to the
		// guide.
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		finish();

		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.arg1) {
				default:
					break;

				}
			}
		};

	}

	public void toLaunchPage() {
		// finish() drops the guide from the back stack, so pressing back cannot return to it.
		startActivity(new Intent(GuideActivity.this, WelcomeActivity.class));
		finish();
	}

	public void LaunchPage() {
		startActivity(new Intent(GuideActivity.this, WelcomeActivity.class));
		finish();
	}

}
