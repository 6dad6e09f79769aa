/*
 * Settings screen that sends each password row to its own screen, clears the cache and the local
 * database, and logs the user out. Logout takes two steps: dialog() asks for confirmation, and
 * only its positive button calls logOut(). logOut() posts a signed session request. When the
 * server answers "ok", it blanks the stored token and mobile number, clears the login flag and
 * finishes. Server errors and transport errors are both shown as toasts.
 */
package com.qualario.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.dao.DBHelper;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.DataCleanManager;
import com.qualario.tools.ToastUtils;
import com.dortafen.perference.LYGPerference;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {
	private LinearLayout title_back;
	private TextView title_tx;
	private ImageView ima_arrow;
	private TextView arrow_tx;
	private RelativeLayout changL_pwd;
	private RelativeLayout setL_pwd;
	private RelativeLayout changeT_pwd;
	private RelativeLayout setT_pwd;
	private RelativeLayout clear_cache;
	private TextView quit_btn;
	/**
	 * Obtained in initView through getInstance and used only by the clear-cache branch.
	 */
	private DBHelper dbHelper;
	/**
	 * Created when the activity is constructed, so logOut can use it without depending on
	 * doBusiness.
	 */
	HttpUtils httpUtils = new HttpUtils();

	@Override
	public int bindLayout() {
		return R.layout.setting_layout;
	}

	@Override
	public void initView() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);

		ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
		arrow_tx = (TextView) findViewById(R.id.arrow_tx);

		changL_pwd = (RelativeLayout) findViewById(R.id.change_loginPwd_layout);
		changL_pwd.setOnClickListener(this);

		setL_pwd = (RelativeLayout) findViewById(R.id.set_logingPwd_layout);
		setL_pwd.setOnClickListener(this);

		changeT_pwd = (RelativeLayout) findViewById(R.id.change_TradPwd_layout);
		changeT_pwd.setOnClickListener(this);

		setT_pwd = (RelativeLayout) findViewById(R.id.set_TradPwd_layout);
		setT_pwd.setOnClickListener(this);

		clear_cache = (RelativeLayout) findViewById(R.id.clear_cache_layout);
		clear_cache.setOnClickListener(this);

		quit_btn = (TextView) findViewById(R.id.quit_btn);
		quit_btn.setOnClickListener(this);
		dbHelper = DBHelper.getInstance(this);
		
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("设置");
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		/**
		 * 修改登录密码
		 */
		case R.id.change_loginPwd_layout:
			// Each of the four password rows opens a separate screen and passes no extras (null).
			jump2Activity(this, ChangLoginPWD.class, null, false);
			break;
		/**
		 * 设置登录密码
		 */
		case R.id.set_logingPwd_layout:
			jump2Activity(this, SetLoginPWDActivity.class, null, false);
			break;
		/**
		 * 修改交易密码
		 */
		case R.id.change_TradPwd_layout:
			jump2Activity(this, ChangeTradPWDActivity.class, null, false);

			break;
		/**
		 * 设置交易密码
		 */
		case R.id.set_TradPwd_layout:
			jump2Activity(this, SetTradPWDActivity.class, null, false);
			break;
		/**
		 * 退出登录
		 */
		case R.id.quit_btn:
			dialog();//是否退出登录
			break;
		/**
		 * 清除缓存
		 */
		case R.id.clear_cache_layout:
			// The cache and the database are cleared on the click itself, and the success toast is
			// then shown without checking any result.
			DataCleanManager.clearAllCache(this);//清除缓存
			dbHelper.deleteDb();//清除我信息
			Toast.makeText(this, "清除缓存成功", Toast.LENGTH_SHORT).show();
			break;
		default:

			break;
		}
	}
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否退出登录？");
		builder.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The dialog is cancelled before logOut starts; the request runs asynchronously,
				// so the dialog is already gone while it is in flight.
				dialog.cancel();
				logOut();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * 退出接口
	 */
	protected void logOut() {
		// The request carries only the device id, the app version and the session token, and it is
		// signed after all three are set. A signing failure is only printed, and the request is
		// still sent.
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);

		httpUtils.postJson("https://talravik.example/appService/account/logout", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String data) {
				Log.i("/*****out*//", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A response that cannot be parsed returns silently and leaves the stored login
				// state unchanged.
				if (bean == null) {
					return;
				}
				BaseResObject base = JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
				if ("ok".equals(bean.getResult())) {
					// Local session data is cleared only after the server confirms. The token and
					// mobile number are overwritten with empty strings, not removed.
					SharePreferencesUtils.saveToken(SettingActivity.this, "token", "");
					SharePreferencesUtils.saveMobile(SettingActivity.this,"mobile","" );//清空手机号  
				    LYGPerference.getInstance().setLoginStatus(false);

					// The screen closes only on a successful logout; a failure leaves the user on
					// the settings screen.
					finish();
				} else {
					ToastUtils.showToast(SettingActivity.this, base.getErrorText());
				}

			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				// Shows the message that HttpUtils passes to onError.
				ToastUtils.showToast(SettingActivity.this, meg);

			}

		});

	}
}
