/*
 * Hosts a two-tab screen whose content area swaps between two fragments that are created on first
 * use, and asks the server at startup whether a newer build must be installed. The selected tab is
 * tracked through the focusable flag of the two tab layouts, which onClick and initMy read and
 * write alongside the icon and text colors. The center code button starts a chain of signed JSON
 * posts. The user-info reply checks real-name status, and only a verified user goes on to the QR
 * account query, whose reply picks which scan activity opens. Each request builds a BaseReqData,
 * signs it, serialises it and handles the reply in an HttpUtils callback.
 */
package com.qualario.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.activity.AccountRealActivity;
import com.qualario.activity.LoginActivity;
import com.qualario.activity.MyDialog;
import com.qualario.activity.SaoMaActivity;
import com.qualario.activity.SaoMaActivityFirst;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.UserIsAuthObject;
import com.qualario.bean.entity.VersionResData;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.dao.UpdateManager;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.tools.ToastUtils;
import com.dortafen.perference.LYGPerference;

@SuppressLint("NewApi") 
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Tab containers; besides taking clicks, their focusable flag records which tab is currently
	 * selected.
	 */
	private LinearLayout mTabWeixin;
	private LinearLayout mTabFrd;

	private ImageButton mImgFirst;
	private ImageButton mImgFrd;

	/**
	 * Each fragment stays null until its tab is first shown; after that the same instance is only
	 * hidden and shown again.
	 */
	private Fragment mFirstFragment;
	private Fragment mMeFragment;

	private TextView first_text, me_text; // 底部导航文字

	private HttpUtils httpUtils;

	private UpdateManager mUpdateManager;

	private ImageView code;

	public static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Holds the current instance until it is destroyed, so other classes can reach this
		// activity directly.
		instance = this;
		// Writes 0 under "isfirst" in the "first" preferences on every create; commit stores it
		// synchronously.
		SharedPreferences shareprefer = getSharedPreferences("first", MODE_PRIVATE);
		shareprefer.edit().putInt("isfirst", 0).commit();
		// initView must run before initEvents and setSelect, because both use the views it looks
		// up; httpUtils must exist before getVersion posts.
		initView();
		initEvents();
		httpUtils = new HttpUtils();
		mUpdateManager = new UpdateManager(MainActivity.this);
		setSelect(0);
		getVersion();
	}

	/*
	 * 初始化绑定事件
	 */
	private void initEvents() {
		mTabWeixin.setOnClickListener(this);
		mTabFrd.setOnClickListener(this);
		code.setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer MainActivity
		// created before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		mTabWeixin = (LinearLayout) findViewById(R.id.id_tab_weixin);
		mTabFrd = (LinearLayout) findViewById(R.id.id_tab_frd);

		mImgFirst = (ImageButton) findViewById(R.id.id_tab_weixin_img);
		mImgFrd = (ImageButton) findViewById(R.id.id_tab_frd_img);

		first_text = (TextView) findViewById(R.id.first_text);
		me_text = (TextView) findViewById(R.id.me_text);
		code = (ImageView) findViewById(R.id.code); // 中间扫码

		mTabWeixin.setFocusable(true);// 默认
		mTabFrd.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		// Both tabs are grayed first, and each case then recolors the one that should look active.
		resetImg();
		
		switch (v.getId()) {
		case R.id.code:
			// The code button is not a tab, so the previous highlight is restored from the
			// focusable flags after resetImg cleared it.
			if (mTabWeixin.isFocusable()) {
				mImgFirst.setImageResource(R.drawable.tab_sy_sel);
				first_text.setTextColor(first_text.getResources().getColor(
						R.color.blue));
			}
			if (mTabFrd.isFocusable()) {
				mImgFrd.setImageResource(R.drawable.tab_wode_sel);
				me_text.setTextColor(me_text.getResources().getColor(
						R.color.blue));
			}
			
			// A logged-out user is sent to login; a logged-in user without a connection only gets
			// a toast and no request is made.
			if(LYGPerference.getInstance().getLoginStatus()){
				if (!NetWorkUtils.networksConnect(MainActivity.this)) {				
					Toast.makeText(MainActivity.this, "网络不给力哦！",Toast.LENGTH_SHORT).show();
					return;
				}
				getUserInfo();		//实名信息
			}else{
				Intent intent_login = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent_login);
			}
			
			break;
		case R.id.id_tab_weixin:
			setSelect(0);
			// The flags are updated after setSelect, so a later tap on the code button knows which
			// tab to highlight again.
			mTabWeixin.setFocusable(true);
			mTabFrd.setFocusable(false);
			break;
		case R.id.id_tab_frd:
			setSelect(1);
			mTabFrd.setFocusable(true);
			mTabWeixin.setFocusable(false);
			break;
		}
	}

	/**
	 * Builds one transaction that hides every existing fragment, then adds the chosen one on first
	 * use or shows it otherwise. Example: the first setSelect(1) adds a new MeFragment; a later
	 * call only shows it. Any i other than 0 or 1 just hides everything.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		switch (i) {
		case 0:
			if (mFirstFragment == null) {
				mFirstFragment = new FirstFragment();
				transaction.add(R.id.id_content, mFirstFragment);
			} else {
				transaction.show(mFirstFragment);
			}
			mImgFirst.setImageResource(R.drawable.tab_sy_sel);
			first_text.setTextColor(first_text.getResources().getColor(
					R.color.blue));
			break;
		case 1:
			if (mMeFragment == null) {
				mMeFragment = new MeFragment();
				transaction.add(R.id.id_content, mMeFragment);
			} else {
				transaction.show(mMeFragment);
			}
			mImgFrd.setImageResource(R.drawable.tab_wode_sel);
			me_text.setTextColor(me_text.getResources().getColor(R.color.blue));
			break;
		}
		transaction.commit();
	}

	/**
	 * 初始化我的
	 */
	public void initMy() {
		// Public entry that switches to the second tab; it matches setSelect(1) but also resets
		// the icons and sets the focusable flags itself.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		resetImg();
		mTabFrd.setFocusable(true);
		mTabWeixin.setFocusable(false);
		if (mMeFragment == null) {
			mMeFragment = new MeFragment();
			transaction.add(R.id.id_content, mMeFragment);
		} else {
			transaction.show(mMeFragment);
		}
		mImgFrd.setImageResource(R.drawable.tab_wode_sel);
		me_text.setTextColor(me_text.getResources().getColor(R.color.blue));
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		// Null checks are needed because a fragment does not exist until its tab has been opened
		// once.
		if (mFirstFragment != null) {
			transaction.hide(mFirstFragment);
		}
		if (mMeFragment != null) {
			transaction.hide(mMeFragment);
		}
	}

	private void resetImg() {
		mImgFirst.setImageResource(R.drawable.tab_sy);
		mImgFrd.setImageResource(R.drawable.tab_wode);
		first_text.setTextColor(first_text.getResources()
				.getColor(R.color.gray));
		me_text.setTextColor(me_text.getResources().getColor(R.color.gray));
	}

	/*
	 * 查询版本信息
	 */
	private void getVersion() {
		BaseReqData req = new BaseReqData();
		// The sign is computed from the already filled request, so it must be set last; if signing
		// throws, the request is still posted with the sign left unset.
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://service.example/appService/verify/version", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String data) {
						Log.i("12版本更新", data);
						// A reply that fails to parse leaves bean null and is dropped with no
						// message.
						JsonRootBean bean = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
						}
						if (bean == null) {
							return;
						}
						VersionResData base = (VersionResData) JsonUtils.fromJson(bean.getResponse(),
								VersionResData.class);
						if ("ok".equals(bean.getResult())) {
							// updateflag "1" shows the dialog that cannot be dismissed, "2" shows
							// the optional one, and "0" or any other value does nothing.
							if("1".equals(base.getUpdateflag())){
								showUpdataOneHint();
								// apkUrl is assigned right after the dialog is shown, while it is
								// still waiting for the user to press its button.
								UpdateManager.apkUrl = base.getUpdateUrl();
							}else if("2".equals(base.getUpdateflag())){
								UpdateManager.apkUrl = base.getUpdateUrl();
								showUpdataHint();
							}else if("0".equals(base.getUpdateflag())){
							}
						} else {
							// For a result other than "ok", the error text from the response body
							// is shown.
							ToastUtils.showToast(MainActivity.this,
									base.getErrorText());
						}
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
					}
				});
	}

	/*
	 * 当版本过低显示的信息
	 */
	protected void showUpdataOneHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("当前版本过低，请前往更新");
		// Not cancelable, so the back key cannot close it; pressing the button is the only way
		// out.
		builder.setCancelable(false);
		builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				mUpdateManager.checkMustUpdateInfo();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/*
	 * 发现新版本时显示的信息
	 */
	protected void showUpdataHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本？");
		builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// Calls checkMustUpdateInfo and then installApk1, in that order, after closing the
				// dialog.
				mUpdateManager.checkMustUpdateInfo();
				mUpdateManager.installApk1(MainActivity.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/*
	 * 用户获取实名信息
	 */
	private void getUserInfo() {
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		// Unlike the version check, this request also carries the session token stored under
		// "token".
		req.setUsersession(SharePreferencesUtils.readToken(MainActivity.this, "token"));
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		// The progress dialog is shown before posting, and every callback path closes it.
		UmpHttpProgress.showProgress(this);
		httpUtils.postJson("https://service.example/appService/account/userInfo", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String data) {
						Log.i("/********/", data);
						JsonRootBean bean = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
						}
						if (bean == null) {
							UmpHttpProgress.closeWaiteDialog(MainActivity.this);
							return;
						}
						UserIsAuthObject base = (UserIsAuthObject) JsonUtils.fromJson(bean.getResponse(), UserIsAuthObject.class);
						if ("ok".equals(bean.getResult())) {
							// isAuth "1" continues to queryUser, which opens its own progress
							// dialog; "0" closes the progress and prompts for real-name
							// verification; other values fall through to the final close.
							if ("1".equals(base.getIsAuth())){
								queryUser();
							}else if ("0".equals(base.getIsAuth())){			//未实名认证
								UmpHttpProgress.closeWaiteDialog(MainActivity.this);
								showDialog();
							}
						} else {
							ToastUtils.showToast(MainActivity.this,base.getErrorText());
						}
						// Runs for every parsed reply, including the "1" case, where queryUser has
						// already started its own request.
						UmpHttpProgress.closeWaiteDialog(MainActivity.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						Log.i("/*me**/", ">>>>>><<<<<" + meg);
						UmpHttpProgress.closeWaiteDialog(MainActivity.this);
					}
				});
	}
	
	/*
	 * 查询用户二维码账户
	 */
	private void queryUser() {
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(MainActivity.this, "token"));
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		UmpHttpProgress.showProgress(this);
		httpUtils.postJson("https://service.example/appService/QRAccount/queryUserQRAccount", json, new HttpUtils.HttpCallBack() {

			@Override
			public void onSusscess(String data) {
				Log.i("二维码", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
				}
				if (bean == null) {
					UmpHttpProgress.closeWaiteDialog(MainActivity.this);
					return;
				}
				BaseResObject base = (BaseResObject) JsonUtils.fromJson(bean.getResponse(),
						BaseResObject.class);
				// Result "ok" opens SaoMaActivity; "fail" with error code "81007" opens
				// SaoMaActivityFirst; any other "fail" shows the error text; other result values
				// only close the progress dialog.
				if ("ok".equals(bean.getResult())) {
					Intent intent_saoma = new Intent(MainActivity.this, SaoMaActivity.class);
					startActivity(intent_saoma);		
				} else if ("fail".equals(bean.getResult())) {
					if ("81007".equals(base.getErrorCode())){
						Intent intent_saoma = new Intent(MainActivity.this, SaoMaActivityFirst.class);
						startActivity(intent_saoma);
					}else{
						ToastUtils.showToast(MainActivity.this,
								base.getErrorText());
					}
				}
				UmpHttpProgress.closeWaiteDialog(MainActivity.this);
			}

			@Override
			public void onError(String meg) {
				// Network failures are only logged; the user sees the progress dialog close with
				// no message.
				super.onError(meg);
				Log.i("二维码错误", meg);
				UmpHttpProgress.closeWaiteDialog(MainActivity.this);
			}
		});
	}
	
	/*
	 * 实名认证
	*/
	private void showDialog(){
		// The left button "确定" opens AccountRealActivity and the right button "取消" only dismisses;
		// both close the dialog.
		new MyDialog(MainActivity.this, R.style.MyDialog, "您还未实名，请先实名!","确定", "取消", new MyDialog.DialogClickListener() {
			@Override
			public void onRightBtnClick(Dialog dialog) {
				// 对话框取消按钮
				dialog.dismiss();
			}

			@Override
			public void onLeftBtnClick(Dialog dialog) {
				// 实名认证
				Intent intent = new Intent(MainActivity.this,AccountRealActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		}).show();
	}

}
