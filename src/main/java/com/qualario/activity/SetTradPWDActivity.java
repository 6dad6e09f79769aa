/*
 * Runs the screen for resetting the trade password, which checks identity details against the
 * server in three stages. Tapping the SMS button opens a picture-code panel, locks the inputs and
 * fetches the picture. Submitting that code calls checkTel, whose returned id is kept in authCode
 * before smsCode asks for the SMS. The confirm button checks the ID number, card number, mobile
 * and SMS code locally, then chains checkRealName and checkVerifyCode, keeping the accepted values
 * in fields between the two calls. A successful checkVerifyCode opens SetTradPWDNextActivity and
 * closes this screen.
 */
package com.qualario.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.OperationReaData;
import com.qualario.bean.requst.ApplyVerifyCodeReqData;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.CheckRealNameReqData;
import com.qualario.bean.requst.CheckTelReqData;
import com.qualario.bean.requst.CheckVerifCodeReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.NetWorkUtils;
import com.qualario.views.BhesUtils;
import com.qualario.views.CountDown;
import com.qualario.views.GlobalUtil;
import com.qualario.perference.SharePreferencesUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * initView registers this activity as the click listener for every clickable view, so onClick
 * dispatches on the view id.
 */
public class SetTradPWDActivity extends BaseActivity {
	private TextView title_tx;
	private LinearLayout title_back;
	private ImageView ima_arrow;
	private TextView arrow_tx;
	private Button sure_btn;
	private EditText mobile_edt;
	private Button smsCodeBt;
	private EditText smsCodeEt;
	private RelativeLayout cz_mm_layout;
	private EditText sfzh_edt;
	private EditText yhkh_edt;
	private ImageView imageView;
	private Button sure_btn_yz;
	private ImageView close;
	private EditText cz_srmm_edittext;
	/**
	 * Id returned by a successful checkTel and sent as the auth code to checkVerifyCode. While it
	 * is empty, the confirm button stops before any request.
	 */
	private String authCode;
	/**
	 * ID number and card number that checkRealName accepted. They are set only in its success
	 * branch and are handed to the next screen by checkVerifyCode.
	 */
	private String checkedCertNo;
	private String checkedBankCardNo;

	/**
	 * One client shared by every request this screen sends.
	 */
	HttpUtils httpUtils = new HttpUtils();
	protected String respMesCode;
	private String imei;
	private Handler mHandler;
	private String ipAddress;
	/**
	 * Content type for the picture-code request, which builds its own OkHttp request instead of
	 * going through postJson.
	 */
	public static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");

	@Override
	public int bindLayout() {
		return R.layout.set_trad_pwd_layout;
	}

	@Override
	public void initView() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
		arrow_tx = (TextView) findViewById(R.id.arrow_tx);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);

		mobile_edt = (EditText) findViewById(R.id.mobile_edt);
		// Phone-style keyboards are set for the mobile, SMS and card fields. The ID field gets no
		// input type here, and the check in onClick accepts an uppercase X as its last character.
		mobile_edt.setInputType(InputType.TYPE_CLASS_PHONE);
		smsCodeBt = (Button) findViewById(R.id.smsCodeBt);
		smsCodeEt = (EditText) findViewById(R.id.smsCodeEt);
		smsCodeEt.setInputType(InputType.TYPE_CLASS_PHONE);
		smsCodeBt.setOnClickListener(this);
		// Panel shown while the picture code is entered. It is hidden again by close and by the
		// checkTel and SMS callbacks.
		cz_mm_layout = (RelativeLayout) findViewById(R.id.cz_mm_layout);

		sfzh_edt = (EditText) findViewById(R.id.sfzh_edt);
		yhkh_edt = (EditText) findViewById(R.id.yhkh_edt);
		yhkh_edt.setInputType(InputType.TYPE_CLASS_PHONE);
		imageView = (ImageView) findViewById(R.id.yanzhengma_imageview);
		imageView.setOnClickListener(this);
		sure_btn_yz = (Button) findViewById(R.id.sure_btn_yz);
		sure_btn_yz.setOnClickListener(this);
		cz_srmm_edittext = (EditText) findViewById(R.id.cz_srmm_edittext);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);

	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("重置交易密码");
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {
		// All five inputs are read and trimmed on every click, whichever view was tapped, so each
		// branch below works from the same snapshot.
		String mobile_edt_string = mobile_edt.getText().toString().trim();
		String smsCodeEt_string = smsCodeEt.getText().toString().trim();
		String sfzh_edt_string = sfzh_edt.getText().toString().trim();
		String yhkh_edt_string = yhkh_edt.getText().toString().trim();
		// Like the other inputs, the picture code is trimmed before the empty check below.
		String cz_srmm_edittext_String = cz_srmm_edittext.getText().toString().trim();
		switch (v.getId()) {
		case R.id.smsCodeBt:
			if (TextUtils.isEmpty(mobile_edt_string)) {
				Toast.makeText(SetTradPWDActivity.this, "输入手机号不允许为空！", 0)
						.show();
			} else if (!BhesUtils.validateMobile(mobile_edt_string)) {
				GlobalUtil.showToast(SetTradPWDActivity.this, "请输入正确手机号！");

			} else {
				// 检查手机号是否存在
				if (!NetWorkUtils.networksConnect(SetTradPWDActivity.this)) {
					Toast.makeText(SetTradPWDActivity.this, "网络不给力哦！", 0)
							.show();
				} else {
					// Opens the picture-code step and freezes the four inputs and both main
					// buttons. The mobile read when the picture code is submitted is therefore
					// still the one validated here. Close or a checkTel reply releases the lock.
					cz_mm_layout.setVisibility(View.VISIBLE);
					smsCodeEt.setFocusable(false);
					smsCodeEt.setFocusableInTouchMode(false);
					mobile_edt.setFocusable(false);
					mobile_edt.setFocusableInTouchMode(false);
					sfzh_edt.setFocusable(false);
					sfzh_edt.setFocusableInTouchMode(false);
					yhkh_edt.setFocusable(false);
					yhkh_edt.setFocusableInTouchMode(false);
					smsCodeBt.setClickable(false);
					sure_btn.setClickable(false);
					refreshYanzhengma();

				}
			}
			break;
		case R.id.sure_btn:
			// 判断身份证
			if (TextUtils.isEmpty(sfzh_edt_string)) {
				Toast.makeText(SetTradPWDActivity.this, "输入身份证号不能为空！", 0).show();
			} else if (sfzh_edt_string.length() == 18
					|| sfzh_edt_string.length() == 15) {

				// A 15-character ID must be all digits. An 18-character ID needs 17 digits
				// followed by a digit or an uppercase X, so 12345678901234567X passes, while the
				// same value ending in lowercase x fails both patterns.
				Pattern p15 = Pattern.compile("^\\d{15}$");// 正则表达式
				Matcher m15 = p15.matcher(sfzh_edt_string);
				boolean b15 = m15.find();// 判断与正则表达式是否匹配
				Pattern p18 = Pattern.compile("^(\\d{17})([0-9]|X)$");
				Matcher m18 = p18.matcher(sfzh_edt_string);
				boolean b18 = m18.find();// 判断与正则表达式是否匹配
				if (!b15 && !b18) {
					Toast.makeText(SetTradPWDActivity.this, "输入身份证号格式错误！", 0)
							.show();
					return;
				}
				// 判断银行卡号
				if (TextUtils.isEmpty(yhkh_edt_string)) {
					Toast.makeText(SetTradPWDActivity.this, "输入银行卡号不能为空！", 0)
							.show();
				} else if (yhkh_edt_string.length() >= 16
						&& yhkh_edt_string.length() <= 19) {
					Pattern pNum = Pattern.compile("^[1-9]\\d*$");
					Matcher mNum = pNum.matcher(yhkh_edt_string);
					if (!mNum.find()) {
						Toast.makeText(SetTradPWDActivity.this, "输入银行卡号错误！",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// 判断手机号
					if (TextUtils.isEmpty(mobile_edt_string)) {
						Toast.makeText(SetTradPWDActivity.this, "输入银行预留手机号不能为空！",
								0).show();
					} else if (mobile_edt_string.length() == 11) {
						if (!pNum.matcher(mobile_edt_string).find()) {
							Toast.makeText(SetTradPWDActivity.this, "输入手机号错误！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// 判断短信验证码
						if (TextUtils.isEmpty(smsCodeEt_string)) {
							Toast.makeText(SetTradPWDActivity.this,
									"输入短信验证码不能为空！", 0).show();
						} else {
							// A non-empty SMS code is not enough. Until checkTel has succeeded,
							// authCode is empty and the confirm stops here with the wrong-code
							// message, before the network is checked.
							if (TextUtils.isEmpty(authCode)) {
								Toast.makeText(SetTradPWDActivity.this,
										"输入短信验证码不正确！", 0).show();
								return;
							}
							// 判断网络
							if (!NetWorkUtils
									.networksConnect(SetTradPWDActivity.this)) {
								Toast.makeText(SetTradPWDActivity.this,
										"网络不给力哦！", 0).show();
							} else {
								// Starts the chain checkRealName, then checkVerifyCode. The SMS
								// code itself is judged only by the server in the second call.
								getCheckRealInfo(mobile_edt_string,
										sfzh_edt_string, yhkh_edt_string,
										smsCodeEt_string);
							}
						}
					} else {
						Toast.makeText(SetTradPWDActivity.this, "输入手机号长度错误！", 0)
								.show();
					}
				} else {
					Toast.makeText(SetTradPWDActivity.this, "输入银行卡号长度错误！", 0)
							.show();
				}

			} else {
				Toast.makeText(SetTradPWDActivity.this, "输入身份证号长度错误！", 0).show();
			}
			break;
		case R.id.close:
			// Cancels the picture-code step and undoes the lock set by the SMS button. Focus is
			// requested four times in turn, so the last one, the card-number field, keeps it.
			cz_mm_layout.setVisibility(View.GONE);
			smsCodeEt.setFocusableInTouchMode(true);
			smsCodeEt.setFocusable(true);
			smsCodeEt.requestFocus();
			mobile_edt.setFocusableInTouchMode(true);
			mobile_edt.setFocusable(true);
			mobile_edt.requestFocus();
			sfzh_edt.setFocusableInTouchMode(true);
			sfzh_edt.setFocusable(true);
			sfzh_edt.requestFocus();
			yhkh_edt.setFocusableInTouchMode(true);
			yhkh_edt.setFocusable(true);
			yhkh_edt.requestFocus();

			smsCodeBt.setClickable(true);
			sure_btn.setClickable(true);
			break;
		case R.id.yanzhengma_imageview:
			refreshYanzhengma();
			break;
		case R.id.sure_btn_yz:
			// Only emptiness is checked locally; whether the code is correct is left to checkTel.
			if (TextUtils.isEmpty(cz_srmm_edittext_String)) {
				Toast.makeText(this, "图片验证码不能为空！", 0).show();
			} else {
				// Sends the mobile that has been frozen since the SMS button was tapped, together
				// with the picture code.
				getforgetpwd(mobile_edt_string, cz_srmm_edittext_String);

			}
			break;
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches a new picture code. It posts a signed request carrying the device id and app
	 * version, then hands the raw response bytes to handler for decoding. It is called when the
	 * panel opens and whenever the picture is tapped.
	 */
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
		RequestBody requestBody = RequestBody.create(JSON, json);
		Request request = new Request.Builder()
				.url("https://service.example/appService/verify/applyPicVerifyCode")
				.post(requestBody).build();
		httpUtils.postAnsy(request, new Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// The body is read here as raw image bytes and posted to handler, which decodes it
				// on the thread the activity was created on.
				byte[] image = response.body().bytes();
				Message msg = new Message();
				msg.obj = image;
				handler.sendMessage(msg);

			}
		});

	}

	// 忘记密码基本信息
	private void getforgetpwd(final String mobile_edt_string,
			String cz_srmm_edittext_String) {
		// Checks the mobile and picture code with checkTel. On success, the response id becomes
		// authCode, the panel closes with the inputs unlocked, and smsCode requests the SMS. On a
		// rejected result, the inputs are unlocked but the panel stays open and the server's
		// message is shown.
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
		httpUtils.postJson("https://service.example/appService/account/checkTel", json,
				new HttpUtils.HttpCallBack() {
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
							onError("数据解析失败！");
							return;
						}
						// Parsed before the result is tested because both branches need it: the ok
						// branch reads the id and the other branch reads the error text.
						OperationReaData base = (OperationReaData) JsonUtils
								.fromJson(bean.getResponse(),
										OperationReaData.class);
						if ("ok".equals(bean.getResult())) {
							authCode = base.getId();
							cz_mm_layout.setVisibility(View.GONE);
							// Leaves a single space rather than an empty string. The trim in
							// onClick turns it back into empty, so the next submit without typing
							// is refused locally.
							cz_srmm_edittext.setText(" ");
							sfzh_edt.setFocusable(true);
							sfzh_edt.setFocusableInTouchMode(true);
							yhkh_edt.setFocusable(true);
							yhkh_edt.setFocusableInTouchMode(true);
							mobile_edt.setFocusable(true);
							mobile_edt.setFocusableInTouchMode(true);
							// Focus is requested on the mobile field and then the SMS field, so
							// the SMS field ends up with it.
							mobile_edt.requestFocus();
							smsCodeEt.setFocusable(true);
							smsCodeEt.setFocusableInTouchMode(true);
							smsCodeEt.requestFocus();
							smsCodeBt.setClickable(true);
							sure_btn.setClickable(true);
							// Called only after authCode is stored, so a later confirm finds it
							// non-empty.
							smsCode(mobile_edt_string);

						} else {
							sfzh_edt.setFocusable(true);
							sfzh_edt.setFocusableInTouchMode(true);
							yhkh_edt.setFocusable(true);
							yhkh_edt.setFocusableInTouchMode(true);
							mobile_edt.setFocusable(true);
							mobile_edt.setFocusableInTouchMode(true);
							mobile_edt.requestFocus();
							smsCodeEt.setFocusable(true);
							smsCodeEt.setFocusableInTouchMode(true);
							smsCodeEt.requestFocus();
							smsCodeBt.setClickable(true);
							sure_btn.setClickable(true);
							Toast.makeText(SetTradPWDActivity.this,
									base.getErrorText(), 0).show();

						}
					}

					@Override
					public void onError(String meg) {
						// Also reached when the reply cannot be parsed. It unlocks the inputs but
						// leaves the panel open for another try.
						super.onError(meg);
						sfzh_edt.setFocusable(true);
						sfzh_edt.setFocusableInTouchMode(true);
						yhkh_edt.setFocusable(true);
						yhkh_edt.setFocusableInTouchMode(true);
						mobile_edt.setFocusable(true);
						mobile_edt.setFocusableInTouchMode(true);
						mobile_edt.requestFocus();
						smsCodeEt.setFocusable(true);
						smsCodeEt.setFocusableInTouchMode(true);
						smsCodeEt.requestFocus();
						smsCodeBt.setClickable(true);
						sure_btn.setClickable(true);
						Toast.makeText(SetTradPWDActivity.this, meg, 0).show();
					}
				});
	}

	// 验证码
	private void smsCode(String path) {
		// Asks the server to send an SMS code to the given number. The progress dialog opened
		// before the post is closed on success and in onError, which also handles a reply that
		// cannot be parsed.
		ApplyVerifyCodeReqData req = new ApplyVerifyCodeReqData();
		req.setUdid(Constants.getImei());
		req.setMobileNo(path);
		req.setSmsCode("3");
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		UmpHttpProgress.showProgress(SetTradPWDActivity.this);
		httpUtils.postJson("https://service.example/appService/verify/applyVerifyCodeByForgetpwd", json,
				new HttpUtils.HttpCallBack() {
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
						BaseResObject base = (BaseResObject) JsonUtils
								.fromJson(bean.getResponse(),
										BaseResObject.class);
						if ("ok".equals(bean.getResult())) {
							Toast.makeText(SetTradPWDActivity.this, "发送成功！", 0)
									.show();
							CountDown c = new CountDown();
							c.getTime(smsCodeBt, 5);

							// Whatever the result, the panel is hidden and the lock is released,
							// so the SMS button can be tapped again.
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
							Toast.makeText(SetTradPWDActivity.this, "短信发送成功", 0)
									.show();

						} else {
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
							Toast.makeText(SetTradPWDActivity.this,
									base.getErrorText(), 0).show();

						}
						UmpHttpProgress.closeWaiteDialog(SetTradPWDActivity.this);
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
						Toast.makeText(SetTradPWDActivity.this, meg, 0).show();
						UmpHttpProgress.closeWaiteDialog(SetTradPWDActivity.this);
					}
				});
	}

	// 身份验证
	private void getCheckRealInfo(final String mobile_edt_string,
			final String sfzh_edt_string, final String yhkh_edt_string,
			final String smsCodeEt_string) {
		// First step of the confirm chain: it sends the mobile, ID and card numbers with the
		// stored session token to checkRealName. On success it records the ID and card values and
		// moves on to checkVerifyCode; otherwise it shows the server's error text and the chain
		// stops.
		CheckRealNameReqData req = new CheckRealNameReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		req.setMobileNo(mobile_edt_string);
		req.setCertNo(sfzh_edt_string);
		req.setBankCardCode(yhkh_edt_string);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		UmpHttpProgress.showProgress(SetTradPWDActivity.this);
		httpUtils.postJson("https://service.example/appService/account/checkRealName", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}

					@Override
					public void onSusscess(String data) {
						Log.i("+++", data);
						JsonRootBean bean = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							onError("数据解析失败！");
							return;
						}
						BaseResObject base = (BaseResObject) JsonUtils
								.fromJson(bean.getResponse(),
										BaseResObject.class);
						if ("ok".equals(bean.getResult())) {
							// Stored only here, so the next screen receives the values the server
							// accepted.
							checkedCertNo = sfzh_edt_string;
							checkedBankCardNo = yhkh_edt_string;
							checkVerifyCode(mobile_edt_string,
									smsCodeEt_string);

						} else {
							Toast.makeText(SetTradPWDActivity.this,
									base.getErrorText(), 0).show();
						}
						UmpHttpProgress.closeWaiteDialog(SetTradPWDActivity.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						UmpHttpProgress.closeWaiteDialog(SetTradPWDActivity.this);
						Toast.makeText(SetTradPWDActivity.this, meg, 0).show();
					}
				});
	}

	// 检验验证码
	private void checkVerifyCode(final String mobile,
			final String smsCodeEt_string) {
		// Second step of the chain: it sends the mobile, the SMS code and the authCode from
		// checkTel. On success, the activity finishes after starting the next screen, so Back does
		// not return here.
		CheckVerifCodeReqData req = new CheckVerifCodeReqData();
		req.setMobileNo(mobile);
		req.setVerifyCode(smsCodeEt_string);
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setAuthCode(authCode);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		UmpHttpProgress.showProgress(SetTradPWDActivity.this);
		httpUtils.postJson("https://service.example/appService/account/checkVerifyCode", json,
				new HttpUtils.HttpCallBack() {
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
							onError("数据解析失败！");
							return;
						}
						OperationReaData base = (OperationReaData) JsonUtils
								.fromJson(bean.getResponse(),
										OperationReaData.class);
						if ("ok".equals(bean.getResult())) {

							Intent intent = new Intent(SetTradPWDActivity.this,
									SetTradPWDNextActivity.class);
							// The id from this response, not the authCode field, is what the next
							// screen receives under that key.
							intent.putExtra("authCode", base.getId());
							// Card and ID are the values checked by checkRealName, not read from
							// the fields again. These fields stay editable while the request runs.
							intent.putExtra("certNo", checkedCertNo);
							intent.putExtra("bankCardNo", checkedBankCardNo);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(SetTradPWDActivity.this,
									base.getErrorText(), 0).show();
						}
						UmpHttpProgress.closeWaiteDialog(SetTradPWDActivity.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						UmpHttpProgress.closeWaiteDialog(SetTradPWDActivity.this);
						Toast.makeText(SetTradPWDActivity.this, meg, 0).show();
					}
				});
	}

	/**
	 * Created as a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that constructs the activity, the main thread. Messages from the network callback are
	 * therefore handled where the ImageView may be updated.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			byte[] image = (byte[]) msg.obj;
			Log.d("图片1111", image + "");
			Log.d("图片1111", image.length + "");
			// Decodes the whole byte array. decodeByteArray returns null for bytes that are not an
			// image, and setting null clears the picture.
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0,
					image.length));
		}
	};

}
