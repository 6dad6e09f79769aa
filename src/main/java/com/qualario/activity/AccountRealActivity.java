/*
 * Runs a real-name check for the signed-in account as four chained server calls, each a signed
 * JSON request carrying the session stored under "token". Tapping the SMS button validates the
 * form and posts the ID and bank card. On "ok", a picture-captcha overlay opens, the form fields
 * are locked, and a captcha image is fetched and shown through mHandler. Submitting the captcha
 * posts it with the phone number; on "ok", the returned id is kept in authCode, the form is
 * unlocked and an SMS code is requested. The confirm button then needs that authCode, checks the
 * SMS code and, on "ok", posts the real-name data and shows a success dialog that closes the
 * screen.
 */
package com.qualario.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.RegistGetPhoneNumberBean;
import com.qualario.bean.entity.RegistPicYanzhengBean;
import com.qualario.bean.requst.ApplyPicVerifyCodeReqData;
import com.qualario.bean.requst.ApplyVerifyCodeReqData;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.CheckTelNameReq;
import com.qualario.bean.requst.CheckVerifCodeReqData;
import com.qualario.bean.requst.RelaNameReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.BhesUtils;
import com.qualario.views.CountDown;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

//账户实名
public class AccountRealActivity extends BaseActivity {
	/**
	 * Content type for the captcha request in refreshYanzhengma, which builds its OkHttp request
	 * by hand instead of going through postJson.
	 */
	public static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");
	private TextView title_tx;
	private TextView arrow_tx;
	/**
	 * One HttpUtils instance sends every request this screen makes.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Set only by getVerifyPicCode, from the id in its "ok" response, and null until then. While
	 * it is empty, sure_btn stops before any request; checkVerifySmsCode sends it as the authCode
	 * field.
	 */
	private String authCode;
	private LinearLayout title_back;

	private EditText name_edt;
	private EditText sfzh_edt;
	private EditText bank_edt;
	private EditText smsCodeEt;
	private Button smsCodeBt;
	private Button sure_btn;
	private Button sure_btn_yz;
	private EditText mobile_edt;

	/**
	 * Picture-captcha overlay. checkVerifyCode shows it on success; the close button or a
	 * successful captcha check hides it.
	 */
	private RelativeLayout cz_mm_layout;
	/**
	 * Holds the typed picture-captcha text; it is cleared each time the overlay is dismissed, so
	 * an old code is not shown again.
	 */
	private EditText cz_srmm_edittext;
	private ImageView close;
	private ImageView imageView, ima_arrow;

	@Override
	public int bindLayout() {
		return R.layout.account_real_layout;
	}

	@Override
	public void initView() {
		// Six views get this activity as their click listener, and onClick tells them apart by id;
		// ima_arrow and arrow_tx are only looked up.
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
		arrow_tx = (TextView) findViewById(R.id.arrow_tx);
		name_edt = (EditText) findViewById(R.id.name_edt);
		sfzh_edt = (EditText) findViewById(R.id.sfzh_edt);
		bank_edt = (EditText) findViewById(R.id.bank_edt);
		mobile_edt = (EditText) findViewById(R.id.mobile_edt);
		smsCodeEt = (EditText) findViewById(R.id.smsCodeEt);

		smsCodeBt = (Button) findViewById(R.id.smsCodeBt);

		smsCodeBt.setOnClickListener(this);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);

		cz_mm_layout = (RelativeLayout) findViewById(R.id.cz_mm_layout);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.yanzhengma_imageview);
		imageView.setOnClickListener(this);
		cz_srmm_edittext = (EditText) findViewById(R.id.cz_srmm_edittext);
		sure_btn_yz = (Button) findViewById(R.id.sure_btn_yz);
		sure_btn_yz.setOnClickListener(this);

	}

	@Override
	public void doBusiness(Context mContext) {

		title_tx.setText("账户实名");
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	// 显示图片验证码
	private Handler mHandler = new Handler() {
		// The Handler was built with no Looper argument while the activity was being constructed,
		// so it runs here on the main thread. That lets bytes read on OkHttp's callback thread be
		// decoded into imageView. If the bytes are not an image, decodeByteArray returns null and
		// the view is cleared.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			byte b[] = (byte[]) msg.obj;
			Log.i("图片1111", b + "");
			Log.i("图片1111", "" + b.length);
			Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
			imageView.setImageBitmap(bmp);

		};
	};

	@Override
	public void onClick(View v) {
		// All six inputs are read before the switch, so every branch sees the text as it was at
		// the moment of the tap. Only the SMS code is trimmed, so spaces in the other fields reach
		// the validators unchanged.
		String name_string = name_edt.getText().toString();
		String sfzh_string = sfzh_edt.getText().toString();
		String bank_string = bank_edt.getText().toString();
		String mobile_string = mobile_edt.getText().toString();
		String smsCodeEt_string = smsCodeEt.getText().toString().trim();
		String cz_srmm_edittext_String = cz_srmm_edittext.getText().toString();

		switch (v.getId()) {
		// First step. The checks run in order, and the first failing one shows its toast and
		// returns, so at most one message appears per tap. The phone is checked here although
		// checkVerifyCode does not send it; getVerifyPicCode later reads it from the same field,
		// which stays locked while the overlay is open.
		case R.id.smsCodeBt:
			if (TextUtils.isEmpty(mobile_string)) {
				Toast.makeText(AccountRealActivity.this, "输入手机号不允许为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!BhesUtils.validateMobile(mobile_string)) {
				GlobalUtil.showToast(AccountRealActivity.this, "请输入正确手机号！");
				return;
			}
			if (TextUtils.isEmpty(name_string)) {
				Toast.makeText(AccountRealActivity.this, "姓名不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A true result from ValidatyUtils.checkName rejects the name, while the other
			// validators here reject on false.
			if (ValidatyUtils.checkName(name_string)) {
				Toast.makeText(AccountRealActivity.this, "姓名格式不正确，请重新输入！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(sfzh_string)) {
				Toast.makeText(AccountRealActivity.this, "身份证号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!GlobalUtil.personIdValidation(sfzh_string)) {
				Toast.makeText(AccountRealActivity.this, "证件号码格式不正确！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(bank_string)) {
				Toast.makeText(AccountRealActivity.this, "银行卡号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!BhesUtils.checkBankCard(bank_string)) {
				Toast.makeText(AccountRealActivity.this, "请输入正确银行卡号！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!NetWorkUtils.networksConnect(AccountRealActivity.this)) {
				Toast.makeText(AccountRealActivity.this, "网络不给力哦！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The ID is upper-cased before sending, so a trailing "x" goes out as "X"; the
			// validation above ran on the text as typed.
			Log.i("upp", sfzh_string.toUpperCase());
			checkVerifyCode(sfzh_string.toUpperCase(), bank_string);

			break;
		// Final submit. It runs the same field checks as above in a different order, plus checks
		// on the SMS code and authCode. An empty authCode means the captcha step has not succeeded
		// yet, and it is reported as a wrong SMS code.
		case R.id.sure_btn:
			if (TextUtils.isEmpty(name_string)) {
				Toast.makeText(AccountRealActivity.this, "姓名不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (ValidatyUtils.checkName(name_string)) {
				Toast.makeText(AccountRealActivity.this, "姓名格式不正确，请重新输入！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(sfzh_string)) {
				Toast.makeText(AccountRealActivity.this, "身份证号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!GlobalUtil.personIdValidation(sfzh_string)) {
				Toast.makeText(AccountRealActivity.this, "证件号码格式不正确！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(bank_string)) {
				Toast.makeText(AccountRealActivity.this, "银行卡号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!BhesUtils.checkBankCard(bank_string)) {
				Toast.makeText(AccountRealActivity.this, "请输入正确银行卡号！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mobile_string)) {
				Toast.makeText(AccountRealActivity.this, "手机号不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!BhesUtils.validateMobile(mobile_string)) {
				GlobalUtil.showToast(AccountRealActivity.this, "请输入正确手机号哦");
				return;
			}
			if (TextUtils.isEmpty(smsCodeEt_string)) {
				Toast.makeText(AccountRealActivity.this, "短信验证码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(authCode)) {
				Toast.makeText(AccountRealActivity.this, "输入短信验证码不正确！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!NetWorkUtils.networksConnect(AccountRealActivity.this)) {
				Toast.makeText(AccountRealActivity.this, "网络不给力哦！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Log.i("upp", sfzh_string.toUpperCase());
			checkVerifySmsCode(mobile_string, smsCodeEt_string, name_string,
					sfzh_string.toUpperCase(), bank_string);

			break;
		case R.id.title_back_btn:
			this.finish();
			break;
		// Dismisses the overlay without checking the captcha. Each field is made focusable again
		// and asked for focus in turn, so mobile_edt, asked last, ends up holding it.
		case R.id.close:
			cz_mm_layout.setVisibility(View.GONE);
			cz_srmm_edittext.setText("");
			name_edt.setFocusableInTouchMode(true);
			name_edt.setFocusable(true);
			name_edt.requestFocus();
			sfzh_edt.setFocusableInTouchMode(true);
			sfzh_edt.setFocusable(true);
			sfzh_edt.requestFocus();
			bank_edt.setFocusableInTouchMode(true);
			bank_edt.setFocusable(true);
			bank_edt.requestFocus();
			smsCodeEt.setFocusableInTouchMode(true);
			smsCodeEt.setFocusable(true);
			smsCodeEt.requestFocus();
			mobile_edt.setFocusableInTouchMode(true);
			mobile_edt.setFocusable(true);
			mobile_edt.requestFocus();
			break;

		// Tapping the captcha image fetches a fresh one.
		case R.id.yanzhengma_imageview:
			refreshYanzhengma();
			break;
		// Only emptiness is checked here. The phone comes from mobile_edt, which has been locked
		// since the overlay opened, so it is the number validated in the first step.
		case R.id.sure_btn_yz:
			if (TextUtils.isEmpty(cz_srmm_edittext_String)) {
				Toast.makeText(AccountRealActivity.this, "图片验证码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			getVerifyPicCode(mobile_string, cz_srmm_edittext_String);
			break;
		default:
			break;
		}
	}

	/**
	 * 校验信息接口
	 */
	private void checkVerifyCode(String upperCase, String bank_string) {
		// Sends the upper-cased ID number and bank card with udid, app version and session. The
		// signature is computed over the filled bean, so it must be set after every other field.
		// If signing throws, the trace is printed and the request is still sent without a sign set
		// here.
		CheckTelNameReq checkVerifyCodeReqData = new CheckTelNameReq();
		checkVerifyCodeReqData.setCertNo(upperCase);
		checkVerifyCodeReqData.setBankCardCode(bank_string);
		checkVerifyCodeReqData.setUdid(Constants.getImei());
		checkVerifyCodeReqData.setAppversion(Constants.appVersion);
		// The session is the value stored under "token" in shared preferences; every step except
		// the captcha fetch reads the same key.
		String session = SharePreferencesUtils.readToken(
				AccountRealActivity.this, "token");
		checkVerifyCodeReqData.setUsersession(session);

		try {
			checkVerifyCodeReqData.setSign(Signature
					.getSign(checkVerifyCodeReqData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonString = JsonUtils.toJson(checkVerifyCodeReqData);
		// On success, the progress dialog opened here stays up; refreshYanzhengma closes it once
		// the captcha image arrives or fails.
		UmpHttpProgress.showProgress(AccountRealActivity.this);
		
		httpUtils.postJson("https://citizen-card.example"
				+ "/appService/account/checkInfoForRealName", jsonString,
				new HttpUtils.HttpCallBack() {

					@Override
					public void onSusscess(String data) {

						Log.i("/***/", data);

						JsonRootBean infoBean = null;
						try {

							// If the body cannot be parsed, the dialog is closed and the user sees
							// no message.
							infoBean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							UmpHttpProgress.closeWaiteDialog(AccountRealActivity.this);
							return;
						}

						String response = infoBean.getResponse();

						// The inner response string is parsed again into BaseResObject to read the
						// error text for the failure toast.
						BaseResObject baseResObject = (BaseResObject) JsonUtils.fromJson(
								response, BaseResObject.class);

						if ("ok".equals(infoBean.getResult())) {
							// While the overlay is up, all five form fields lose focusability, so
							// the values checked in this step cannot be edited before the captcha
							// is submitted.
							cz_mm_layout.setVisibility(View.VISIBLE);
							// 输入框不可点击
							name_edt.setFocusable(false);
							name_edt.setFocusableInTouchMode(false);
							sfzh_edt.setFocusable(false);
							sfzh_edt.setFocusableInTouchMode(false);
							bank_edt.setFocusable(false);
							bank_edt.setFocusableInTouchMode(false);
							smsCodeEt.setFocusable(false);
							smsCodeEt.setFocusableInTouchMode(false);
							mobile_edt.setFocusable(false);
							mobile_edt.setFocusableInTouchMode(false);
							refreshYanzhengma();
						} else {
							Toast.makeText(AccountRealActivity.this,
									baseResObject.getErrorText(),
									Toast.LENGTH_SHORT).show();
							UmpHttpProgress
									.closeWaiteDialog(AccountRealActivity.this);
						}

					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						Log.i("/***/", meg);
						UmpHttpProgress
								.closeWaiteDialog(AccountRealActivity.this);
					}

				});
	}

	private void refreshYanzhengma() {
		// Fetches the picture captcha with only udid, app version and sign, and no session. The
		// reply is read as raw bytes rather than text, which is why it goes through postAnsy with
		// an OkHttp Callback.
		BaseReqData baseReqData = new BaseReqData();

		baseReqData.setUdid(Constants.getImei());
		baseReqData.setAppversion(Constants.appVersion);
		try {
			baseReqData.setSign(Signature.getSign(baseReqData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String requestBody = JsonUtils.toJson(baseReqData);
		RequestBody body = RequestBody.create(JSON, requestBody);
		final Request request2 = new Request.Builder()
				.url("https://citizen-card.example"
						+ "/appService/verify/applyPicVerifyCode")
				.post(body)
				.build();
		
		httpUtils.postAnsy(request2, new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				ResponseBody body = response.body();
				// bytes() reads the whole body. The array is handed to mHandler because OkHttp
				// runs this callback off the main thread, where imageView must not be touched. The
				// dialog from checkVerifyCode is closed here.
				byte[] b = body.bytes();
				Message msg = new Message();
				msg.obj = b;
				mHandler.sendMessage(msg);
				UmpHttpProgress.closeWaiteDialog(AccountRealActivity.this);
			}

			@Override
			public void onFailure(Call arg0, IOException excp) {
				// On a transport failure, only the dialog is closed; the overlay keeps its
				// previous image, and tapping the image retries.
				Log.i("*+++++++*", excp.toString());
				UmpHttpProgress.closeWaiteDialog(AccountRealActivity.this);
			}

		});
	}

	private void getVerifyPicCode(final String mobile, String verifycode) {
		// Second step: sends the typed captcha with the phone number, udid, app version and
		// session, signed last.
		ApplyPicVerifyCodeReqData applyPicVerifyCodeReqData = new ApplyPicVerifyCodeReqData();
		applyPicVerifyCodeReqData.setPicVerifyCode(verifycode);
		applyPicVerifyCodeReqData.setUdid(Constants.getImei());
		applyPicVerifyCodeReqData.setMobileNo(mobile);
		applyPicVerifyCodeReqData.setAppversion(Constants.appVersion);

		String session = SharePreferencesUtils.readToken(
				AccountRealActivity.this, "token");
		applyPicVerifyCodeReqData.setUsersession(session);
		try {
			applyPicVerifyCodeReqData.setSign(Signature
					.getSign(applyPicVerifyCodeReqData));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String jsonString = JsonUtils.toJson(applyPicVerifyCodeReqData);
		UmpHttpProgress.isNetWork(AccountRealActivity.this);
		UmpHttpProgress.showProgress(AccountRealActivity.this);
		
		httpUtils.postJson("https://citizen-card.example"
				+ "/appService/account/checkTelForRealName", jsonString,
				new HttpUtils.HttpCallBack() {

					@Override
					public void onstart() {
						super.onstart();
					}

					@Override
					public void onSusscess(String data) {
						Log.i("校验图片验证码接口", data.toString());
						RegistPicYanzhengBean registGetPhoneNumberBean = (RegistPicYanzhengBean) JsonUtils
								.fromJson(data, RegistPicYanzhengBean.class);
						String result = registGetPhoneNumberBean.getResult();
						String errorText = registGetPhoneNumberBean
								.getResponse().getErrorText();
						if ("ok".equals(result)) {
							// The id in the "ok" response becomes authCode, which gates the final
							// submit. The fields are then unlocked, and smsCodeEt is asked for
							// focus last, so the cursor lands there.
							authCode = registGetPhoneNumberBean.getResponse()
									.getId();
							cz_mm_layout.setVisibility(View.GONE);
							cz_srmm_edittext.setText("");
							// 输入框可点击
							name_edt.setFocusable(true);
							name_edt.setFocusableInTouchMode(true);
							name_edt.requestFocus();
							sfzh_edt.setFocusable(true);
							sfzh_edt.setFocusableInTouchMode(true);
							sfzh_edt.requestFocus();
							bank_edt.setFocusable(true);
							bank_edt.setFocusableInTouchMode(true);
							bank_edt.requestFocus();

							mobile_edt.setFocusableInTouchMode(true);
							mobile_edt.setFocusable(true);
							mobile_edt.requestFocus();

							smsCodeEt.setFocusableInTouchMode(true);
							smsCodeEt.setFocusable(true);
							smsCodeEt.requestFocus();

							smsCodeBt.setClickable(true);

							// The progress dialog is still open at this point; smsCode closes it
							// in either of its callbacks.
							smsCode(mobile);

						} else {
							// 输入框不可点击
							name_edt.setFocusable(false);
							name_edt.setFocusableInTouchMode(false);
							sfzh_edt.setFocusable(false);
							sfzh_edt.setFocusableInTouchMode(false);
							bank_edt.setFocusable(false);
							bank_edt.setFocusableInTouchMode(false);
							smsCodeEt.setFocusable(false);
							smsCodeEt.setFocusableInTouchMode(false);
							mobile_edt.setFocusable(false);
							mobile_edt.setFocusableInTouchMode(false);

							Toast.makeText(AccountRealActivity.this,
									errorText, Toast.LENGTH_SHORT).show();
							UmpHttpProgress
									.closeWaiteDialog(AccountRealActivity.this);
						}

					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						// 输入框不可点击
						name_edt.setFocusable(false);
						name_edt.setFocusableInTouchMode(false);
						sfzh_edt.setFocusable(false);
						sfzh_edt.setFocusableInTouchMode(false);
						bank_edt.setFocusable(false);
						bank_edt.setFocusableInTouchMode(false);
						smsCodeEt.setFocusable(false);
						smsCodeEt.setFocusableInTouchMode(false);
						mobile_edt.setFocusable(false);
						mobile_edt.setFocusableInTouchMode(false);
						UmpHttpProgress
								.closeWaiteDialog(AccountRealActivity.this);
					}

				});
	}

	/**
	 * Accepts one run of Han characters in U+4E00–U+9FA5. If the text contains "·" or "•", it
	 * instead needs exactly two such runs joined by a single dot. Two Han characters pass, and so
	 * do the same two with one dot between them. Two dots, Latin letters or spaces fail, and an
	 * empty string fails because + needs at least one character. A null argument throws at
	 * contains.
	 */
	public static boolean isLegalName(String keyword) {
		boolean target = false;
		if (keyword.contains("·") || keyword.contains("•")) {
			if (keyword.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {// 含点的
				target = true;
			}
		} else {
			if (keyword.matches("^[\\u4e00-\\u9fa5]+$")) {
				target = true;
			}
		}

		return target;
	}

	private void smsCode(String phoneString) {
		// Third step: asks the server to send an SMS code to phoneString, carrying udid, app
		// version and session, with the sign set last.
		ApplyVerifyCodeReqData applyVerifyCodeReqData = new ApplyVerifyCodeReqData();
		applyVerifyCodeReqData.setUdid(Constants.getImei());
		applyVerifyCodeReqData.setMobileNo(phoneString);
		applyVerifyCodeReqData.setAppversion(Constants.appVersion);
		String session = SharePreferencesUtils.readToken(
				AccountRealActivity.this, "token");
		applyVerifyCodeReqData.setUsersession(session);

		try {
			applyVerifyCodeReqData.setSign(Signature
					.getSign(applyVerifyCodeReqData));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String jsonString = JsonUtils.toJson(applyVerifyCodeReqData);
		httpUtils.postJson("https://citizen-card.example"
				+ "/appService/verify/applyVerifyCodeByRealName", jsonString,
				new HttpUtils.HttpCallBack() {

					@Override
					public void onstart() {
						super.onstart();
					}

					@Override
					public void onSusscess(String data) {
						RegistGetPhoneNumberBean registGetPhoneNumberBean = (RegistGetPhoneNumberBean) JsonUtils
								.fromJson(data, RegistGetPhoneNumberBean.class);

						String result = registGetPhoneNumberBean.getResult();
						registGetPhoneNumberBean.getResponse().getText();
						String errorText = registGetPhoneNumberBean
								.getResponse().getErrorText();
						Log.i("注册短信验证码", data.toString());
						// Only a successful send starts CountDown on smsCodeBt; a failure shows
						// the server's error text instead.
						if ("ok".equals(result)) {
							Toast.makeText(AccountRealActivity.this, "发送成功！",
									Toast.LENGTH_SHORT).show();
							new CountDown().getTime(smsCodeBt, 5);
						} else {
							Toast.makeText(AccountRealActivity.this,
									errorText, Toast.LENGTH_SHORT).show();
						}
						// 输入框可点击
						name_edt.setFocusable(true);
						name_edt.setFocusableInTouchMode(true);
						name_edt.requestFocus();
						sfzh_edt.setFocusable(true);
						sfzh_edt.setFocusableInTouchMode(true);
						sfzh_edt.requestFocus();
						bank_edt.setFocusable(true);
						bank_edt.setFocusableInTouchMode(true);
						bank_edt.requestFocus();

						mobile_edt.setFocusableInTouchMode(true);
						mobile_edt.setFocusable(true);
						mobile_edt.requestFocus();
						smsCodeEt.setFocusableInTouchMode(true);
						smsCodeEt.setFocusable(true);
						smsCodeEt.requestFocus();
						smsCodeBt.setClickable(true);
						sure_btn.setClickable(true);
						UmpHttpProgress.closeWaiteDialog(AccountRealActivity.this);

					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						// 输入框可点击
						name_edt.setFocusable(true);
						name_edt.setFocusableInTouchMode(true);
						name_edt.requestFocus();
						sfzh_edt.setFocusable(true);
						sfzh_edt.setFocusableInTouchMode(true);
						sfzh_edt.requestFocus();
						bank_edt.setFocusable(true);
						bank_edt.setFocusableInTouchMode(true);
						bank_edt.requestFocus();

						mobile_edt.setFocusableInTouchMode(true);
						mobile_edt.setFocusable(true);
						mobile_edt.requestFocus();
						smsCodeEt.setFocusableInTouchMode(true);
						smsCodeEt.setFocusable(true);
						smsCodeEt.requestFocus();
						smsCodeBt.setClickable(true);
						sure_btn.setClickable(true);
						UmpHttpProgress
								.closeWaiteDialog(AccountRealActivity.this);
					}

				});
	}

	private void checkVerifySmsCode(final String mobile_string,
			String smsCodeEt_string, final String name_string, final String upperCase,
			final String bank_string) {
		Log.i("Cpp", upperCase);
		// Fourth step, first call: checks the typed SMS code on the server together with the
		// authCode from the captcha step.
		CheckVerifCodeReqData checkVerifCodeReqData = new CheckVerifCodeReqData();
		checkVerifCodeReqData.setMobileNo(mobile_string);
		checkVerifCodeReqData.setVerifyCode(smsCodeEt_string);
		checkVerifCodeReqData.setUdid(Constants.getImei());
		checkVerifCodeReqData.setAppversion(Constants.appVersion);
		String session = SharePreferencesUtils.readToken(
				AccountRealActivity.this, "token");
		checkVerifCodeReqData.setUsersession(session);
		checkVerifCodeReqData.setAuthCode(authCode);
		try {
			checkVerifCodeReqData.setSign(Signature
					.getSign(checkVerifCodeReqData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On success, the dialog opened here stays up through getCmbpayRealName, which closes it
		// when its own reply arrives.
		UmpHttpProgress.showProgress(AccountRealActivity.this);
		String json = JsonUtils.toJson(checkVerifCodeReqData);

		
		httpUtils.postJson("https://citizen-card.example"
				+ "/appService/account/checkVerifyCode", json,
				new HttpUtils.HttpCallBack() {

					@Override
					public void onSusscess(String data) {
						JsonRootBean infoBean = null;
						try {

							infoBean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							// An unparseable body only closes the dialog; the form keeps its
							// values, so the user can tap sure_btn again.
							UmpHttpProgress.closeWaiteDialog(AccountRealActivity.this);
							return;
						}

						String response = infoBean.getResponse();

						BaseResObject baseResObject = (BaseResObject) JsonUtils.fromJson(
								response, BaseResObject.class);

						if ("ok".equals(infoBean.getResult())) {
							// The real-name request is sent only after the SMS code is accepted,
							// using the values captured when sure_btn was tapped.
							getCmbpayRealName(name_string, upperCase,
									bank_string, mobile_string);
						} else {
							Toast.makeText(AccountRealActivity.this,
									baseResObject.getErrorText(),
									Toast.LENGTH_SHORT).show();
							UmpHttpProgress
									.closeWaiteDialog(AccountRealActivity.this);
						}
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						// Unlike the earlier steps, a transport error here is shown to the user.
						Toast.makeText(AccountRealActivity.this, meg,
								Toast.LENGTH_SHORT).show();
						UmpHttpProgress
								.closeWaiteDialog(AccountRealActivity.this);
					}

				});
	}

	protected void getCmbpayRealName(String realName, String upperCase,
			String bankcardNo, String mobileNo) {
		Log.i("upp", upperCase);
		// Final request: sends the real name, ID, bank card and phone. onClick has already
		// upper-cased the ID, so the second toUpperCase leaves it unchanged.
		RelaNameReqData relaNameReqData = new RelaNameReqData();
		relaNameReqData.setUdid(Constants.getImei());
		relaNameReqData.setAppversion(Constants.appVersion);
		String session = SharePreferencesUtils.readToken(
				AccountRealActivity.this, "token");
		relaNameReqData.setUsersession(session);
		relaNameReqData.setRealName(realName);
		relaNameReqData.setIdentificationCode(upperCase.toUpperCase());
		relaNameReqData.setBankcardNo(bankcardNo);
		relaNameReqData.setMobileNo(mobileNo);

		try {
			relaNameReqData.setSign(Signature.getSign(relaNameReqData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonString = JsonUtils.toJson(relaNameReqData);
		httpUtils.postJson("https://citizen-card.example"
				+ "/appService/realNameAuth/realName", jsonString,
				new HttpUtils.HttpCallBack() {

					@Override
					public void onSusscess(String data) {
						Log.i("/***/", data);
						JsonRootBean infoBean = null;
						try {

							infoBean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							UmpHttpProgress.closeWaiteDialog(AccountRealActivity.this);
							return;
						}
						Log.i("/*******/", data);
						String response = infoBean.getResponse();

						BaseResObject baseResObject = (BaseResObject) JsonUtils.fromJson(
								response, BaseResObject.class);

						// On "ok", the success dialog opens; otherwise the server's error text is
						// shown. In both cases the progress dialog is closed afterwards.
						if ("ok".equals(infoBean.getResult())) {
							isAuth();
						} else {
							ToastUtils.showToast(AccountRealActivity.this,
									baseResObject.getErrorText());
						}
						UmpHttpProgress
								.closeWaiteDialog(AccountRealActivity.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						// The error message from HttpUtils is shown as is, and the form stays
						// filled in for another try.
						ToastUtils.showToast(AccountRealActivity.this, meg);
						UmpHttpProgress
								.closeWaiteDialog(AccountRealActivity.this);
					}

				});

	}

	private void isAuth() {
		// Shows the success message with a single "确定" button. Tapping it dismisses the dialog and
		// finishes the activity, and the right-button handler does nothing.
		MyDialog credProNotExitDialog = new MyDialog(
				AccountRealActivity.this,
				R.style.MyDialog,
				"账户实名认证成功!",
				"确定",
				"",
				new MyDialog.DialogClickListener() {

					@Override
					public void onRightBtnClick(Dialog dialog) {

					}

					@Override
					public void onLeftBtnClick(Dialog dialog) {
						dialog.dismiss();
						AccountRealActivity.this.finish();
					}
				});
		credProNotExitDialog.show();
	}
}
