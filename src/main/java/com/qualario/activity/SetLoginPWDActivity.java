/*
 * Runs the first step of resetting a forgotten login password: the user proves control of a phone
 * number with a picture code and then an SMS code. Tapping the SMS button checks the number, opens
 * the picture-code overlay and loads a captcha image. Confirming the overlay calls checkTel; on
 * success this stores authCode and requests the SMS. The confirm button then sends the SMS code
 * together with authCode to checkVerifyCode and opens ReSetPwdNextActivity. The overlay locks the
 * fields and buttons behind it, and the close button or the response callbacks unlock them; the
 * confirm step refuses to run until authCode has been set.
 */
package com.qualario.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.application.ActivityCollector;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.OperationReaData;
import com.qualario.bean.requst.ApplyVerifyCodeReqData;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.CheckTelReqData;
import com.qualario.bean.requst.CheckVerifCodeReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.views.BhesUtils;
import com.qualario.views.CountDown;
import com.qualario.views.GlobalUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 * 重置登陆密码
 * */
public class SetLoginPWDActivity extends BaseActivity {
	/**
	 * Media type for the raw OkHttp request that refreshYanzhengma builds itself; the other
	 * requests go through postJson.
	 */
	public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * One HttpUtils instance carries all four requests made by this screen.
	 */
	HttpUtils httpUtils=new HttpUtils();
	private TextView title_tx,arrow_tx;//标题
	private ImageView ima_arrow,yanzhengma_imageview,close;
	private LinearLayout title_back;
	private Button sure_btn,smsCodeBt,sure_btn_yz;
	private EditText mobile_edt,smsCodeEt;
	private RelativeLayout cz_mm_layout;
	private EditText cz_srmm_edittext;
	/**
	 * Empty until checkTel answers "ok", which copies the response id here. The confirm button
	 * will not send the SMS check while this is empty, and a successful check saves it to
	 * preferences.
	 */
	private String authCode;//图片识别码
	/**
	 * Created as a field while the activity is being constructed on the main thread, so it is
	 * bound to the main looper. This lets the background OkHttp callback pass image bytes here to
	 * be shown. If decodeByteArray cannot decode the bytes, it returns null and the image view is
	 * cleared.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			byte[] image = (byte[]) msg.obj;
			Log.d("图片1111",image+"");
			Log.d("图片1111",image.length+"");
			yanzhengma_imageview.setImageBitmap(BitmapFactory.decodeByteArray(image, 0,
					image.length));
		}
	};
	@Override
	public int bindLayout() {
		return R.layout.set_login_pwd;
	}

	@Override
	public void initView() {
		title_tx=(TextView)findViewById(R.id.title_textview);
		title_back=(LinearLayout)findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		ima_arrow=(ImageView)findViewById(R.id.ima_arrow);
		ima_arrow.setOnClickListener(this);
		arrow_tx=(TextView)findViewById(R.id.arrow_tx);
		sure_btn=(Button)findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
		mobile_edt=(EditText)findViewById(R.id.mobile_edt);
		smsCodeEt=(EditText)findViewById(R.id.smsCodeEt);
		smsCodeBt=(Button)findViewById(R.id.smsCodeBt);
		smsCodeBt.setOnClickListener(this);
		cz_mm_layout=(RelativeLayout)findViewById(R.id.cz_mm_layout);//提示框布局
		cz_srmm_edittext=(EditText)findViewById(R.id.cz_srmm_edittext);//验证码
		yanzhengma_imageview=(ImageView)findViewById(R.id.yanzhengma_imageview);//验证码图片
		yanzhengma_imageview.setOnClickListener(this);
		close=(ImageView)findViewById(R.id.close);//关闭按钮
		close.setOnClickListener(this);
		sure_btn_yz=(Button)findViewById(R.id.sure_btn_yz);//提示框里的确定按钮
		sure_btn_yz.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("重置登录密码");
		ActivityCollector.addActivity(this);
	}

	@Override
	public void resume() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * All three inputs are read on every click, even for buttons that do not use them.
	 */
	@Override
	public void onClick(View v) {
		String mobile=mobile_edt.getText().toString().trim();
		String smsCodeEt_string=smsCodeEt.getText().toString().trim();
		// Trimmed like the other two, so the single space the overlay leaves behind is not sent.
		String cz_srmm_edittext_String=cz_srmm_edittext.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.smsCodeBt://短信验证码
			if(TextUtils.isEmpty(mobile)){
				Toast.makeText(this, "输入手机号不允许为空！", Toast.LENGTH_SHORT).show();
			} else if(!BhesUtils.validateMobile(mobile)){
				GlobalUtil.showToast(this,"请输入正确手机号！");
			}else if(!NetWorkUtils.networksConnect(this)) {
				Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
			}else{
				// While the overlay is up, the phone field, SMS field and SMS button cannot take
				// focus, and neither main button reacts. Only the close button or a checkTel or
				// SMS response restores them.
				cz_mm_layout.setVisibility(View.VISIBLE);
				mobile_edt.setFocusable(false);
				mobile_edt.setFocusableInTouchMode(false);
				smsCodeEt.setFocusable(false);
				smsCodeEt.setFocusableInTouchMode(false);
				smsCodeBt.setFocusable(false);
				smsCodeBt.setFocusableInTouchMode(false);
				smsCodeBt.setClickable(false);
				sure_btn.setClickable(false);
				refreshYanzhengma();
			}
			break;
		case R.id.close://关闭提示框
			cz_mm_layout.setVisibility(View.GONE);
			// The field is reset to a single space instead of being emptied; the trimmed read in
			// onClick still treats it as empty.
			cz_srmm_edittext.setText(" ");
			mobile_edt.setFocusable(true);
			mobile_edt.setFocusableInTouchMode(true);
			mobile_edt.requestFocus();
			smsCodeEt.setFocusable(true);
			smsCodeEt.setFocusableInTouchMode(true);
			// requestFocus is called on both fields in turn, so focus ends on the SMS field; the
			// same pattern is repeated in every restore block below.
			smsCodeEt.requestFocus();
			smsCodeBt.setClickable(true);
			sure_btn.setClickable(true);
			break;
		// Tapping the captcha image fetches a new one, which is also the only retry after a failed
		// image load.
		case R.id.yanzhengma_imageview://提示框里的验证码
			refreshYanzhengma();
			break;
		case R.id.sure_btn_yz://提示框里的确定
			// The phone number is saved before the picture code is checked, so it is stored even
			// when the toast below rejects the input.
			SharePreferencesUtils.saveMobile(this,"forgetMobile",mobile);
			if(TextUtils.isEmpty(cz_srmm_edittext_String)) {
				Toast.makeText(this, "图片验证码不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				getforgetpwd(mobile,cz_srmm_edittext_String);
			}
			break;
		case R.id.sure_btn://确定
			//先验证短信验证码，成功后进入下一步
			if(TextUtils.isEmpty(mobile)){
				Toast.makeText(this, "输入手机号不允许为空！", Toast.LENGTH_SHORT).show();
			} else if(!BhesUtils.validateMobile(mobile)){
				GlobalUtil.showToast(this,"请输入正确手机号！");
			}else if(TextUtils.isEmpty(smsCodeEt_string)) {
				Toast.makeText(this, "短信验证码不能为空！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(authCode)){
				Toast.makeText(this, "输入短信验证码不正确！", Toast.LENGTH_SHORT).show();
			}else if(!NetWorkUtils.networksConnect(this)){
				Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
			}else{
				checkVerifyCode(mobile,smsCodeEt_string);
			}

			break;
		default:
			break;
		}
	}
	/*
	* 验证验证码
	* */
	private void checkVerifyCode(String mobile,String verify) {
		// The request carries the phone, the typed SMS code, the device id, the app version and
		// the authCode from checkTel.
		CheckVerifCodeReqData req = new CheckVerifCodeReqData();
		req.setMobileNo(mobile);
		req.setVerifyCode(verify);
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setAuthCode(authCode);
		// If signing throws, the exception is only printed and the request is still sent.
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		// The progress dialog is closed on every path: at the end of onSusscess, and in onError,
		// which the parse-failure branch calls before returning.
		UmpHttpProgress.showProgress(this);
		httpUtils.postJson("https://citycard-service.example/appService/account/checkVerifyCode",json,new HttpUtils.HttpCallBack() {
			@Override
			public void onstart() {
				super.onstart();
			}
			@Override
			public void onSusscess(String data) {
				Log.i("重置*++++", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					onError("数据解析失败！");
					return;
				}
				// The response body is mapped before the result is tested because its error text
				// is needed for the failure toast.
				BaseResObject base= JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
				// Comparing from the literal keeps a null result on the failure branch rather than
				// throwing.
				if ("ok".equals(bean.getResult())) {
					SharePreferencesUtils.saveToken(SetLoginPWDActivity.this, "authCode", authCode);
					jump2Activity(SetLoginPWDActivity.this,ReSetPwdNextActivity.class,null,true);
				}else{
					Toast.makeText(SetLoginPWDActivity.this,base.getErrorText(),Toast.LENGTH_SHORT).show();
				}
				UmpHttpProgress.closeWaiteDialog(SetLoginPWDActivity.this);
			}
			@Override
			public void onError(String meg) {
				super.onError(meg);
				UmpHttpProgress.closeWaiteDialog(SetLoginPWDActivity.this);
				Toast.makeText(SetLoginPWDActivity.this,meg,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*
	* 忘记密码检查手机号码接口
	* */
	private void getforgetpwd(final String mobile_edt_string,String cz_srmm_edittext_String) {
		// No progress dialog is shown for this call, and the fields stay locked until one of the
		// callbacks below runs.
		CheckTelReqData req = new CheckTelReqData();
		req.setMobileNo(mobile_edt_string);
		req.setPicVerifyCode(cz_srmm_edittext_String);
		req.setUdid(Constants.getImei());
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://citycard-service.example/appService/account/checkTel",json,new HttpUtils.HttpCallBack() {
			@Override
			public void onstart() {
				super.onstart();
			}
			@Override
			public void onSusscess(String data) {
				Log.i("重置密码*+++++++", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					onError("数据解析失败！");
					return;
				}
				OperationReaData base= JsonUtils.fromJson(bean.getResponse(), OperationReaData.class);
				if ("ok".equals(bean.getResult())) {
					// The id from this response becomes authCode, which the SMS-code check later
					// sends back.
					authCode = base.getId();//图片识别码
					cz_mm_layout.setVisibility(View.GONE);
					cz_srmm_edittext.setText(" ");
					mobile_edt.setFocusable(true);
					mobile_edt.setFocusableInTouchMode(true);
					mobile_edt.requestFocus();
					smsCodeEt.setFocusable(true);
					smsCodeEt.setFocusableInTouchMode(true);
					smsCodeEt.requestFocus();
					smsCodeBt.setClickable(true);
					sure_btn.setClickable(true);
					// The SMS is requested only after the phone number and picture code pass this
					// check.
					smsCode(mobile_edt_string);//发送短信验证码
				}else{
					mobile_edt.setFocusable(true);
					mobile_edt.setFocusableInTouchMode(true);
					mobile_edt.requestFocus();
					smsCodeEt.setFocusable(true);
					smsCodeEt.setFocusableInTouchMode(true);
					smsCodeEt.requestFocus();
					smsCodeBt.setClickable(true);
					sure_btn.setClickable(true);
					Toast.makeText(SetLoginPWDActivity.this,base.getErrorText(),Toast.LENGTH_SHORT).show();
				}
			}
			// Also reached from the parse-failure branch above, so a malformed body unlocks the
			// screen the same way a network error does.
			@Override
			public void onError(String meg) {
				super.onError(meg);
				mobile_edt.setFocusable(true);
				mobile_edt.setFocusableInTouchMode(true);
				mobile_edt.requestFocus();
				smsCodeEt.setFocusable(true);
				smsCodeEt.setFocusableInTouchMode(true);
				smsCodeEt.requestFocus();
				smsCodeBt.setClickable(true);
				sure_btn.setClickable(true);
				Toast.makeText(SetLoginPWDActivity.this,meg,Toast.LENGTH_SHORT).show();
			}
		});
	}
	/*
	* 图片验证码接口
	* */
	private void refreshYanzhengma() {
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		// The request is built directly because the reply is raw image bytes rather than a JSON
		// envelope.
		RequestBody requestBody = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url("https://citycard-service.example/appService/verify/applyPicVerifyCode").post(requestBody)
				.build();
		httpUtils.postAnsy(request, new okhttp3.Callback() {
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {

				// 这里不是UI线程
				byte[] image = arg1.body().bytes();

				// onResponse runs on an OkHttp worker thread, so the bytes go through the handler
				// to reach the image view.
				Message msg = new Message(); // 发送消息给handler
				msg.obj = image;
				handler.sendMessage(msg);

			}

			// A failed image request changes nothing; the previous image stays and tapping it
			// tries again.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
			}
		});
	}
	/*
	* 发送短信验证码
	* */
	private void smsCode(String phone) {
		ApplyVerifyCodeReqData req = new ApplyVerifyCodeReqData();
		req.setUdid(Constants.getImei());
		req.setMobileNo(phone);
		req.setSmsCode("3");
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		// The dialog opened here is closed at the end of onSusscess or in onError, including after
		// a parse failure.
		UmpHttpProgress.showProgress(this);
		httpUtils.postJson("https://citycard-service.example/appService/verify/applyVerifyCodeByForgetpwd",json,new HttpUtils.HttpCallBack() {
			@Override
			public void onstart() {
				super.onstart();
			}
			@Override
			public void onSusscess(String data) {
				Log.i("重置短信发送", data);

				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					onError("数据解析失败！");
					return;
				}
				BaseResObject base= JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
				if ("ok".equals(bean.getResult())) {
					Toast.makeText(SetLoginPWDActivity.this,"发送成功！",Toast.LENGTH_SHORT).show();
					// The countdown is attached to the SMS button.
					CountDown countDown = new CountDown();
					countDown.getTime(smsCodeBt, 5);
					cz_mm_layout.setVisibility(View.GONE);
					cz_srmm_edittext.setText(" ");
					mobile_edt.setFocusable(true);
					mobile_edt.setFocusableInTouchMode(true);
					mobile_edt.requestFocus();
					smsCodeEt.setFocusable(true);
					smsCodeEt.setFocusableInTouchMode(true);
					smsCodeEt.requestFocus();
					smsCodeBt.setClickable(true);
					sure_btn.setClickable(true);
					Toast.makeText(SetLoginPWDActivity.this,"短信发送成功",Toast.LENGTH_SHORT).show();
				}else{
					cz_mm_layout.setVisibility(View.GONE);
					cz_srmm_edittext.setText(" ");
					mobile_edt.setFocusable(true);
					mobile_edt.setFocusableInTouchMode(true);
					mobile_edt.requestFocus();
					smsCodeEt.setFocusable(true);
					smsCodeEt.setFocusableInTouchMode(true);
					smsCodeEt.requestFocus();
					smsCodeBt.setClickable(true);
					sure_btn.setClickable(true);
					Toast.makeText(SetLoginPWDActivity.this,base.getErrorText(),Toast.LENGTH_SHORT).show();
				}
				UmpHttpProgress.closeWaiteDialog(SetLoginPWDActivity.this);
			}
			@Override
			public void onError(String meg) {
				super.onError(meg);
				cz_mm_layout.setVisibility(View.GONE);
				cz_srmm_edittext.setText(" ");
				mobile_edt.setFocusable(true);
				mobile_edt.setFocusableInTouchMode(true);
				mobile_edt.requestFocus();
				smsCodeEt.setFocusable(true);
				smsCodeEt.setFocusableInTouchMode(true);
				smsCodeEt.requestFocus();
				smsCodeBt.setClickable(true);
				sure_btn.setClickable(true);
				Toast.makeText(SetLoginPWDActivity.this,meg,Toast.LENGTH_SHORT).show();
				UmpHttpProgress.closeWaiteDialog(SetLoginPWDActivity.this);
			}
		});
	}
}
