/*
 * Runs a login screen with two modes, switched by tabs: quick login (phone number plus SMS code)
 * and password login (phone number plus password). An SMS code can only be requested through a
 * picture-captcha overlay. Tapping smsCodeBt opens the overlay and locks the inputs,
 * refreshYanzhengma fetches the image, sure_btn calls getVerifyPicCode, and only when that check
 * succeeds does smsCode ask for the SMS. Every request carries the device id and app version, is
 * signed with Signature.getSign, serialized to JSON and posted through the shared httpUtils. A
 * successful login stores the token and mobile, clears cached qrInfo, info and wkey, sets the
 * login status, returns result 11 and finishes.
 */
package com.qualario.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.application.LTGActivity;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.RegistGetPhoneNumberBean;
import com.qualario.bean.entity.RegistPicYanzhengBean;
import com.qualario.bean.entity.UserIsAuthObject;
import com.qualario.bean.requst.ApplyPicVerifyCodeReqData;
import com.qualario.bean.requst.ApplyVerifyCodeReqData;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.LoginReqData;
import com.qualario.bean.requst.QuickLoginREqData;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.views.BhesUtils;
import com.qualario.views.CountDown;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;
import com.dortafen.perference.LYGPerference;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginActivity extends LTGActivity{
	private Button dl_btn,sure_btn;
	private Button kj_btn,py_btn;
	private LinearLayout kj_layout,pt_layout;
	private TextView zc_image,forget_pwd;
	private ImageView zd_image;
	private EditText mobile_edt,pwd_edt,pt_mobile_edt,smsCodeEt;
	private ImageView imageView;
	private Button smsCodeBt;
	private String imei,ipAddress;
	/**
	 * Selects the login path used by dl_btn: 0 is the quick-login tab (kj) and 1 is the password
	 * tab (py). It starts at 0 to match the tab styling set in initView.
	 */
	private int flag = 0;
	
	private RelativeLayout cz_mm_layout;
	private EditText cz_srmm_edittext;
	private ImageView close;
	
	/**
	 * Receives the picture-captcha bytes from refreshYanzhengma and shows them in imageView. The
	 * Handler is created without a Looper argument during construction, so it binds to the thread
	 * that built the activity, and the bitmap is set on that thread rather than on the network
	 * callback's thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);				
			byte[] image = (byte[]) msg.obj;
			Log.i("图片1111", image+"");
			Log.i("图片1111", image.length+"");
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));			
		}		
	};
	/**
	 * Used only by refreshYanzhengma, which builds a raw OkHttp request. The other calls go
	 * through httpUtils.postJson.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	protected String respMesCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
	        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// requestWindowFeature above must run before setContentView, because Android rejects
		// window feature requests once content has been added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
		
	}
	/**
	 * Binds the views and routes every clickable one to the single onclick listener, which
	 * dispatches on view id. The initial state mirrors flag = 0: the quick-login tab is
	 * highlighted and forget_pwd is hidden, since it belongs to the password tab.
	 */
	private void initView() {
		dl_btn = (Button) findViewById(R.id.dl_btn);
		dl_btn.setOnClickListener(onclick);
		
		kj_btn = (Button) findViewById(R.id.kj_btn);
		py_btn = (Button) findViewById(R.id.py_btn);
		kj_btn.setOnClickListener(onclick);
		py_btn.setOnClickListener(onclick);
		
		kj_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.wd_dl_bg));
		py_btn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		
		kj_layout = (LinearLayout) findViewById(R.id.kj_layout);
		pt_layout = (LinearLayout) findViewById(R.id.pt_layout);
		
		
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		// Shown again only when the password tab is selected.
		forget_pwd.setVisibility(View.GONE);
		forget_pwd.setOnClickListener(onclick);
		
		zc_image = (TextView) findViewById(R.id.zc_image);
		zc_image.setOnClickListener(onclick);	
		
		zd_image = (ImageView) findViewById(R.id.zd_image);
		zd_image.setOnClickListener(onclick);
		
        mobile_edt = (EditText) findViewById(R.id.mobile_edt);
        
		smsCodeBt = (Button) findViewById(R.id.smsCodeBt);
		smsCodeEt = (EditText) findViewById(R.id.smsCodeEt);
		smsCodeBt.setOnClickListener(onclick);
        
        pt_mobile_edt = (EditText) findViewById(R.id.pt_mobile_edt);
        pwd_edt = (EditText) findViewById(R.id.pwd_edt);
        
        //图片验证码界面
        cz_mm_layout = (RelativeLayout) findViewById(R.id.cz_mm_layout);
        // No case in onclick matches this id, so the listener does nothing except make the layout
        // clickable, which lets it consume its own taps.
        cz_mm_layout.setOnClickListener(onclick);
        
        imageView = (ImageView) findViewById(R.id.yanzhengma_imageview);
        imageView.setOnClickListener(onclick);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(onclick);
        cz_srmm_edittext = (EditText) findViewById(R.id.cz_srmm_edittext);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(onclick);
	}
	
	/**
	 * Each click first reads the trimmed mobile and SMS code and the untrimmed captcha text. A
	 * captcha of only spaces therefore counts as non-empty and is sent as typed.
	 */
	OnClickListener onclick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String mobile_edt_string = mobile_edt.getText().toString().trim();
			String smsCodeEt_string = smsCodeEt.getText().toString().trim();
			String cz_srmm_edittext_String = cz_srmm_edittext.getText().toString();
			switch (v.getId()) {
			// Checks run in order: empty number, then number format, then connectivity. Only if
			// all pass does the overlay open.
			case R.id.smsCodeBt:
				if(TextUtils.isEmpty(mobile_edt_string)){
					Toast.makeText(LoginActivity.this, "输入手机号不允许为空！", Toast.LENGTH_SHORT).show();
				}else if(!BhesUtils.validateMobile(mobile_edt_string)){
					GlobalUtil.showToast(LoginActivity.this, "请输入正确手机号！");
				}else {
					if(NetWorkUtils.networksConnect(LoginActivity.this)){
						// While the captcha is pending, the number and code fields lose
						// focusability and smsCodeBt and dl_btn stop taking clicks, so the number
						// validated here cannot change. dl_btn is made clickable again only by
						// close or by smsCode's callbacks.
						cz_mm_layout.setVisibility(View.VISIBLE);
						mobile_edt.setFocusable(false);
						mobile_edt.setFocusableInTouchMode(false);
						smsCodeEt.setFocusable(false);
						smsCodeEt.setFocusableInTouchMode(false);
						smsCodeBt.setClickable(false);
						dl_btn.setClickable(false);
						refreshYanzhengma();
					}else{
						Toast.makeText(LoginActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				//确定按钮
			case R.id.sure_btn:
                if(TextUtils.isEmpty(cz_srmm_edittext_String)){
                	Toast.makeText(LoginActivity.this, "图片验证码不能为空！", Toast.LENGTH_SHORT).show();
                }else {
                	// Passes the mobile read on this click, which is still the validated number
                	// because the field was locked when the overlay opened.
                	getVerifyPicCode(mobile_edt_string,cz_srmm_edittext_String);
				}
				break;
				//关闭按钮
			case R.id.close:
				 // Closing the overlay drops the typed captcha and undoes every lock set when it
				 // was opened.
				 cz_mm_layout.setVisibility(View.GONE);
                 cz_srmm_edittext.setText("");
                 
                 mobile_edt.setFocusableInTouchMode(true);
         		 mobile_edt.setFocusable(true);
         		 mobile_edt.requestFocus();
         		 smsCodeEt.setFocusableInTouchMode(true);
         		 smsCodeEt.setFocusable(true);
         		 // smsCodeEt requests focus last, so focus ends there.
         		 smsCodeEt.requestFocus();
                 
                 smsCodeBt.setClickable(true);
         		 dl_btn.setClickable(true);
				break;
				//图片验证码点击刷新
			case R.id.yanzhengma_imageview:
				refreshYanzhengma();
				break;
			case R.id.zd_image:
				finish();
				break;
			case R.id.zc_image:
				Intent intent = new Intent(LoginActivity.this, RegistereActivity.class);
				startActivity(intent);
				break;
			//快捷登录
			case R.id.kj_btn:
				// Selecting the quick-login tab sets flag to 0, shows kj_layout, and hides both
				// the password layout and forget_pwd.
				flag=0;
				kj_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.wd_dl_bg));
				py_btn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				kj_layout.setVisibility(View.VISIBLE);
				pt_layout.setVisibility(View.GONE);
				forget_pwd.setVisibility(View.GONE);
				break;
			//密码登录
			case R.id.py_btn:
				// Selecting the password tab sets flag to 1, so dl_btn reads pt_mobile_edt and
				// pwd_edt instead of the quick-login fields.
				flag=1;
				kj_btn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				py_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.wd_dl_bg));
				kj_layout.setVisibility(View.GONE);
				pt_layout.setVisibility(View.VISIBLE);
				forget_pwd.setVisibility(View.VISIBLE);
				break;
			case R.id.dl_btn:
				// Each branch validates its own fields in order and shows a message on the first
				// failure. A network call is made only when every check passes.
				if (flag==0) {
					if(TextUtils.isEmpty(mobile_edt_string)){
						Toast.makeText(LoginActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					}else if(!BhesUtils.validateMobile(mobile_edt_string)){
						GlobalUtil.showToast(LoginActivity.this, "手机号码格式不正确，请重新输入！");
					}else if(TextUtils.isEmpty(smsCodeEt_string)){
						Toast.makeText(LoginActivity.this, "短信验证码不能为空！", Toast.LENGTH_SHORT).show();
					}else {
						getquickLogin(mobile_edt_string,smsCodeEt_string);
					}					
				}else {
					
					String pt_mobile_edt_string = pt_mobile_edt.getText().toString().trim();
					// The password is not trimmed, so leading and trailing spaces are validated
					// and encrypted along with it.
					String pwd_edt_string = pwd_edt.getText().toString();
					if(TextUtils.isEmpty(pt_mobile_edt_string)){
						Toast.makeText(LoginActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					}else if(!BhesUtils.validateMobile(pt_mobile_edt_string)){
						GlobalUtil.showToast(LoginActivity.this, "手机号码格式不正确，请重新输入！");
					}else if(TextUtils.isEmpty(pwd_edt_string)){
						Toast.makeText(LoginActivity.this, "登录密码不能为空！", Toast.LENGTH_SHORT).show();
					}else if (!ValidatyUtils.checkPassWord(pwd_edt_string)) {
						GlobalUtil.showToast(LoginActivity.this, "密码由6-16位数字、字母、特殊字符中的至少两种形式组成");
					}else {
						getLogin(pt_mobile_edt_string,pwd_edt_string);
					}
					
				}
				break;
			//忘记密码
			case R.id.forget_pwd:
				Intent intent_trad = new Intent(LoginActivity.this, SetLoginPWDActivity.class);
				startActivity(intent_trad);
				break;
			}
		}
	};
	
	/**
	 * One instance is shared by every request in this activity.
	 */
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * 快捷登录获取手机验证码接口
	 * @param phoneString
	 */
	private void smsCode(String phoneString) {
		// Called only after getVerifyPicCode gets an "ok" result, with the number captured when
		// the overlay opened.
		ApplyVerifyCodeReqData req = new ApplyVerifyCodeReqData();
		req.setUdid(Constants.getImei());	
		req.setMobileNo(phoneString);
		req.setAppversion(Constants.appVersion);
	    String sign = null;
		try {
			sign = Signature.getSign(req);
		    req.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
        String json = JsonUtils.toJson(req); 
        httpUtils.postJson("https://zhcs.lygsmk.cn/appService/verify/applyVerifyCodeByQuickLogin", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onstart() {
				super.onstart();
				
			}
			@Override
			public void onSusscess(String data) {				
				// The response is read as a RegistGetPhoneNumberBean. On a result other than "ok",
				// its errorText is shown to the user.
				RegistGetPhoneNumberBean registGetPhoneNumberBean = (RegistGetPhoneNumberBean) JsonUtils.fromJson(data, RegistGetPhoneNumberBean.class); 
				String result = registGetPhoneNumberBean.getResult();
				String code = registGetPhoneNumberBean.getResponse().getText();
				String msg = registGetPhoneNumberBean.getResponse().getErrorText();
				Log.i("注册短信验证码", data.toString());
				if ("ok".equals(result)) {
					Toast.makeText(LoginActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
					new CountDown().getTime(smsCodeBt, 5);
				}else {
					Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				
				// Success and failure alike restore the focusability and clickability removed when
				// the overlay was opened, including dl_btn, which getVerifyPicCode leaves
				// disabled.
				mobile_edt.setFocusableInTouchMode(true);
        		mobile_edt.setFocusable(true);
        		mobile_edt.requestFocus();
        		
        		smsCodeEt.setFocusableInTouchMode(true);
        		smsCodeEt.setFocusable(true);
        		smsCodeEt.requestFocus();
        		
				smsCodeBt.setClickable(true);
        		dl_btn.setClickable(true);
			}
			
			@Override
			public void onError(String meg) {
				super.onError(meg);
				// A transport error restores the same locks without showing a message.
				mobile_edt.setFocusableInTouchMode(true);
        		mobile_edt.setFocusable(true);
        		mobile_edt.requestFocus();
        		
        		smsCodeEt.setFocusableInTouchMode(true);
        		smsCodeEt.setFocusable(true);
        		smsCodeEt.requestFocus();
        		
				smsCodeBt.setClickable(true);
        		dl_btn.setClickable(true);
			}
		});
		
	}
	/**
	 * 手机密码登录
	 * @param pt_mobile_edt_string
	 * @param pwd_edt_string
	 */
	private void getLogin(String pt_mobile_edt_string, String pwd_edt_string) {
		// The password is encrypted with Configure.public_key and placed on the request before
		// getSign runs, so the signature is computed over a request that already carries the
		// encrypted password.
		LoginReqData req =  new LoginReqData();
		req.setUdid(Constants.getImei());	
		req.setAppversion(Constants.appVersion);
		req.setCertorphone(pt_mobile_edt_string);
		String encrypt = null;		
        try {
        	encrypt = EncryptUtils.encrypt(pwd_edt_string, Configure.public_key);
			req.setPassword(encrypt);
        	String sign = Signature.getSign(req);
			req.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
  
        
		String json = JsonUtils.toJson(req);
		// The progress dialog opened here is closed on every callback path: parse failure, "ok", a
		// non-"ok" result, and onError.
		UmpHttpProgress.showProgress(LoginActivity.this);// 加载中
		UmpHttpProgress.isNetWork(LoginActivity.this);
		httpUtils.postJson("https://zhcs.lygsmk.cn/appService/account/login", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onstart() {
				super.onstart();
				
			}
			@Override
			public void onSusscess(String data) {
				JsonRootBean bean = null;
				try {
					// If the body cannot be parsed into a JsonRootBean, the method closes the
					// dialog and returns without telling the user.
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
					UmpHttpProgress.closeWaiteDialog(LoginActivity.this);
					return;
				}
				// The response part is parsed before result is checked, so the same object
				// supplies the token and mobile on success and errorText on failure.
				UserIsAuthObject user = (UserIsAuthObject) JsonUtils.fromJson(bean.getResponse(), UserIsAuthObject.class);
				if ("ok".equals(bean.getResult())) {
					
				
					SharePreferencesUtils.saveToken(LoginActivity.this, "token", user.getToken());
					LYGPerference.getInstance().setLoginStatus(true);
					Intent intent = new Intent();
					intent.putExtra("mobile", user.getMobile());
					// Result code 11 with a "mobile" extra is what the launching activity receives
					// once finish runs.
					LoginActivity.this.setResult(11, intent);
					
					SharePreferencesUtils.saveMobile(LoginActivity.this, "mobile", user.getMobile());
					// Saving null for qrInfo, info and wkey replaces any values stored for an
					// earlier session before the screen closes.
					SharePreferencesUtils.saveQrInfo(LoginActivity.this, "qrInfo", null);
					SharePreferencesUtils.saveInfo(LoginActivity.this, "info", null);
					SharePreferencesUtils.saveKey(LoginActivity.this, "wkey", null);
					UmpHttpProgress.closeWaiteDialog(LoginActivity.this);
					finish();
				}else {
					Toast.makeText(LoginActivity.this, user.getErrorText(), Toast.LENGTH_SHORT).show();
					UmpHttpProgress.closeWaiteDialog(LoginActivity.this);
					
				}
				
			}
			
			@Override
			public void onError(String meg) {
				super.onError(meg);
				Toast.makeText(LoginActivity.this, meg, Toast.LENGTH_SHORT).show();
				UmpHttpProgress.closeWaiteDialog(LoginActivity.this);

			}
		});
	}
	/**
	 * 手机快捷登录
	 * @param mobile
	 * @param verifycode
	 */
	private void getquickLogin(String mobile, String verifycode) {
		// Follows the same flow as getLogin but sends the SMS verify code, with nothing encrypted.
		QuickLoginREqData req = new QuickLoginREqData();
		req.setMobileNo(mobile);
		req.setVerifyCode(verifycode);
		req.setUdid(Constants.getImei());	
		req.setAppversion(Constants.appVersion);
		String sign;
		try {
			sign = Signature.getSign(req);
			req.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmpHttpProgress.showProgress(LoginActivity.this);// 加载中
		UmpHttpProgress.isNetWork(LoginActivity.this);
        String json = JsonUtils.toJson(req); 
        httpUtils.postJson("https://zhcs.lygsmk.cn/appService/account/quickLogin", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onstart() {
				super.onstart();				
			}
			@Override
			public void onSusscess(String data) {	
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
					UmpHttpProgress.closeWaiteDialog(LoginActivity.this);
					return;
				}
				// As in getLogin, the response part is parsed before result is checked, supplying
				// either the login data or errorText.
				UserIsAuthObject user = (UserIsAuthObject) JsonUtils.fromJson(bean.getResponse(), UserIsAuthObject.class);
				if ("ok".equals(bean.getResult())) {
					SharePreferencesUtils.saveToken(LoginActivity.this, "token", user.getToken());
					LYGPerference.getInstance().setLoginStatus(true);
					Intent intent = new Intent();
					intent.putExtra("mobile", user.getMobile());
					LYGPerference.getInstance().setLoginStatus(true);

					SharePreferencesUtils.saveQrInfo(LoginActivity.this, "qrInfo", null);
					SharePreferencesUtils.saveInfo(LoginActivity.this, "info", null);
					SharePreferencesUtils.saveKey(LoginActivity.this, "wkey", null);
					
					// The result is set before finish, so the caller gets code 11 and the mobile
					// extra.
					LoginActivity.this.setResult(11, intent);
					SharePreferencesUtils.saveMobile(LoginActivity.this, "mobile", user.getMobile());
					
					finish();
				}else {
					Toast.makeText(LoginActivity.this, user.getErrorText(), Toast.LENGTH_SHORT).show();
				}
				
				// Closes the dialog for both the "ok" and the non-"ok" branch. Only the
				// parse-failure path closes it earlier and returns.
				UmpHttpProgress.closeWaiteDialog(LoginActivity.this);
			}
			
			@Override
			public void onError(String meg) {
				super.onError(meg);
				Toast.makeText(LoginActivity.this, meg, Toast.LENGTH_SHORT).show();
				UmpHttpProgress.closeWaiteDialog(LoginActivity.this);
			}
		});
	}
	/**
	 * 刷新验证码byte
	 */
	private void refreshYanzhengma() {
		// Uses a raw OkHttp request instead of postJson because the reply is image bytes, not JSON
		// text. It runs when the overlay opens and each time the image is tapped, and each call
		// requests a new picture.
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());	
		req.setAppversion(Constants.appVersion);
	    String sign;
		try {
			sign = Signature.getSign(req);
		    req.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
        String json = JsonUtils.toJson(req);
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
				.url("https://zhcs.lygsmk.cn/appService/verify/applyPicVerifyCode")
				.post(requestBody)
				.build();
		httpUtils.postAnsy(request, new Callback() {
			
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				// 此时是图片，无法转化为字符串，转化为byte
				byte[] image = arg1.body().bytes();
				// The bytes travel in msg.obj to mHandler, which decodes them and sets the bitmap.
				Message msg = new Message();
				msg.obj = image;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// A failure is only logged, so imageView keeps whatever picture it showed before.
				Log.i("*+++++++*", arg1.toString());
			}
		});
		
	}
	/**
	 * 校验图片验证码接口
	 * @param mobile
	 * @param verifycode
	 */
	private void getVerifyPicCode(final String mobile, String verifycode) {
        // Only the picture code is sent. mobile is declared final so the anonymous callback can
        // pass it on to smsCode.
        ApplyPicVerifyCodeReqData req = new ApplyPicVerifyCodeReqData();
		req.setPicVerifyCode(verifycode);
		req.setUdid(Constants.getImei());	
		req.setAppversion(Constants.appVersion);
		String sign;
		try {
			sign = Signature.getSign(req);
			req.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
        UmpHttpProgress.isNetWork(LoginActivity.this);
        httpUtils.postJson("https://zhcs.lygsmk.cn/appService/verify/verifyPicCode", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onstart() {
				super.onstart();				
			}
			@Override
			public void onSusscess(String data) {
				Log.i("校验图片验证码接口", data.toString());
				RegistPicYanzhengBean registPicYanzhengBean = (RegistPicYanzhengBean) JsonUtils.fromJson(data, RegistPicYanzhengBean.class); 
				String result = registPicYanzhengBean.getResult();
				String msg = registPicYanzhengBean.getResponse().getErrorText();
				// On "ok", the overlay is hidden and cleared, the inputs are unlocked, and smsCode
				// is called with the locked number. dl_btn stays unclickable until that request's
				// callback.
				if ("ok".equals(result)) {
					cz_mm_layout.setVisibility(View.GONE);
	                cz_srmm_edittext.setText("");
	                mobile_edt.setFocusableInTouchMode(true);
	         		mobile_edt.setFocusable(true);
	         		mobile_edt.requestFocus();
	         		smsCodeEt.setFocusableInTouchMode(true);
	         		smsCodeEt.setFocusable(true);
	         		smsCodeEt.requestFocus();
					smsCodeBt.setClickable(true);
					smsCode(mobile);
				}else {
					// On rejection, the overlay stays open with the typed code and the server's
					// errorText is shown. dl_btn remains unclickable until close is tapped.
					mobile_edt.setFocusableInTouchMode(true);
	         		mobile_edt.setFocusable(true);
	         		mobile_edt.requestFocus();
	         		smsCodeEt.setFocusableInTouchMode(true);
	         		smsCodeEt.setFocusable(true);
	         		smsCodeEt.requestFocus();
					smsCodeBt.setClickable(true);
					Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onError(String meg) {
				super.onError(meg);
				// A transport error re-enables the inputs and smsCodeBt but leaves the overlay
				// open and dl_btn unclickable.
				mobile_edt.setFocusableInTouchMode(true);
         		mobile_edt.setFocusable(true);
         		mobile_edt.requestFocus();
         		smsCodeEt.setFocusableInTouchMode(true);
         		smsCodeEt.setFocusable(true);
         		smsCodeEt.requestFocus();
				smsCodeBt.setClickable(true);
			}
		});
	}
	
	
	
}
