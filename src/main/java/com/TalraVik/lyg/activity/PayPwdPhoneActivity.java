/*
 * First step of changing the payment password: it verifies the user's phone by SMS code before
 * moving on to NewPayPwdActivity. A stored 11-digit phone is shown masked and locked; otherwise
 * the user types the number, and both requests read it from the field. Tapping tv_code sends a
 * code and, on success, starts a 60-second countdown. A Timer thread drives the countdown and
 * posts ticks to the handler, which updates the button on the main thread. Tapping tv_xiayibu
 * checks that a code was entered and validates it with the server, then passes the phone and code
 * on and closes this screen.
 */
package com.TalraVik.lyg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改支付密码页
 * 
 */
public class PayPwdPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private ClearEditText et_mobile;
	private ClearEditText et_code;
	private TextView tv_code;
	private TextView tv_xiayibu;
	private KProgressHUD kProgressHUD;
	/**
	 * Length of the resend countdown in seconds; count runs from this value down to zero.
	 */
	public static final int COUNT_TIME = 60;
	private int count = COUNT_TIME;
	private TimerTask timerTask;
	private Timer timer;
	private boolean isCountTime;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd_phone);

		// 顶部加⨉关闭按钮
		findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		et_mobile = (ClearEditText) findViewById(R.id.et_mobile);
		et_code = (ClearEditText) findViewById(R.id.et_code);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
		tv_code.setOnClickListener(this);
		tv_xiayibu.setOnClickListener(this);
		kProgressHUD = KProgressHUD.create(this);

		if (!TextUtils.isEmpty(UserInfo.getPhone())
				&& UserInfo.getPhone().length() == 11) {
			// Shows the first three and last four digits, e.g. 12345678901 becomes 123****8901;
			// phone keeps the full number and the disabled field marks it as fixed.
			et_mobile.setText(UserInfo.getPhone().substring(0, 3) + "****"
					+ UserInfo.getPhone().substring(7, 11));
			phone = UserInfo.getPhone();
			et_mobile.setEnabled(false);
		}
		setAuthEnable(true);
	}

	private void setAuthEnable(boolean enable) {
		tv_code.setEnabled(enable);
		if (enable) {
			tv_code.setText(R.string.get_auth_code);
			tv_code.setTextColor(Color.parseColor("#4d81f3"));
		} else {
			tv_code.setTextColor(Color.parseColor("#4d81f3"));
		}
	}

	/**
	 * 更新UI
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				// arg1 holds the seconds left, so the button reads from 60s down to 1s.
				tv_code.setText(msg.arg1 + "s重新获取");
			}
			if (msg.what == 2) {
				// Message 2 ends the countdown: the timer stops, count is reset and the button can
				// request a new code again.
				timer.cancel();
				count = COUNT_TIME;
				isCountTime = false;
				setAuthEnable(true);
			}
		}
	};

	public void startCount() {
		// Cancelling any earlier timer keeps two countdowns from posting to the handler at once.
		if (timer != null) {
			timer.cancel();
		}
		count = COUNT_TIME;
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (count > 0) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = count;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				count--;
			}
		};
		// Runs at once and then every second: with COUNT_TIME 60 it posts ticks for 60 down to 1
		// over the first 59 seconds, and the finish message on the run at 60 seconds.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Removing queued messages stops late ticks from updating views after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 判断验证码是否已填写
	 */
	private boolean checkIsEmpty() {
		if (TextUtils.isEmpty(et_code.getText().toString())) {
			ToastUtil.makeCenterToast(R.string.input_identifying_code);
			return false;
		}

		return true;
	}

	private void codeRequest() {
		kProgressHUD.show();
		Map<String, String> maps = new HashMap<>();
		// The field is only enabled when no valid stored phone was found, so its text is used only
		// in that case.
		if (et_mobile.isEnabled()) {
			phone = et_mobile.getText().toString();
		}
		maps.put("phone", phone);
		maps.put("messageFlag", "1005");
		HttpUtil.getDefault().doPostAsync(URLUtils.getCode, maps,
				new CallbackOk() {
					@Override
					public void onResponse(String result) throws IOException {
						kProgressHUD.dismiss();
						// The countdown and the disabled button start only after the server
						// accepts the send request; on error the button stays usable.
						startCount();
						et_code.setFocusable(true);
						et_code.setFocusableInTouchMode(true);
						et_code.requestFocus();
						et_code.requestFocusFromTouch();
						ToastUtil.makeCenterToast(R.string.send_code_success,
								0);
						et_code.setText("");
						isCountTime = true;
						setAuthEnable(false);
					}

					@Override
					public void onErrorMessage(int errNo, String errMsg) {
						kProgressHUD.dismiss();
						ToastUtil.makeCenterToast(errMsg);
						setAuthEnable(true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			codeRequest();
			break;
		case R.id.tv_xiayibu:
			if (checkIsEmpty())
				validationCode();
			break;
		}
	}

	private void validationCode() {
		kProgressHUD.show();

		Map<String, String> maps = new HashMap<>();
		maps.put("code", et_code.getText().toString());
		if (et_mobile.isEnabled()) {
			phone = et_mobile.getText().toString();
		}
		maps.put("phone", phone);

		HttpUtil.getDefault().doPostAsync(URLUtils.validationCode, maps,
				new CallbackOk() {
					@Override
					public void onResponse(String result) {
						kProgressHUD.dismiss();
						Bundle mBundle = new Bundle();
						// The next screen receives the full phone and the code as entered here;
						// this screen then closes, so back does not return to it.
						mBundle.putString("phone", phone);
						mBundle.putString("phoneCode", et_code.getText()
								.toString());
						launchActivity(NewPayPwdActivity.class, mBundle);
						finish();
					}

					@Override
					public void onErrorMessage(int errNo, String errMsg) {
						kProgressHUD.dismiss();
						ToastUtil.show(errMsg);
					}
				});
	}
}
