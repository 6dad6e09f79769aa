/*
 * Collects a new trade password twice, checks it on the device, encrypts it with the configured
 * public key and posts it to the reset endpoint. The request also carries authCode, certNo and
 * bankCardNo, which doBusiness reads from the launching Intent. doBusiness also creates httpUtils,
 * so it has to run before the confirm button is used. A progress dialog opens before the request
 * and is closed on each callback path. On an "ok" result a dialog confirms the reset and closes
 * the screen; any other result shows the server's error text.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.ForgetPwdReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.views.CustomDialogSU;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;
import com.qualario.perference.SharePreferencesUtils;

/**
 * 重置交易密码 输入密码的页面
 */
public class SetTradPWDNextActivity extends BaseActivity {
	private LinearLayout title_back;
	private TextView title_tx;
	private ImageView ima_arrow;
	private TextView arrow_tx;
	private EditText pwd_edt;
	private EditText pwd_aging_edt;
	private Button sure_btn;
	/**
	 * These three values are copied from the launching Intent in doBusiness and passed unchanged
	 * into the request; an absent extra stays null.
	 */
	private String bankCardNo;
	private String certNo;
	private String authCode;
	private HttpUtils httpUtils;
	
	
	@Override
	public int bindLayout() {
		return R.layout.set_trad_pwd_next_layput;
	}

	@Override
	public void initView() {
		title_tx=(TextView) findViewById(R.id.title_textview);
		title_back=(LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		
		ima_arrow=(ImageView) findViewById(R.id.ima_arrow);
		arrow_tx=(TextView) findViewById(R.id.arrow_tx);

		pwd_edt=(EditText) findViewById(R.id.pwd_edt);
		pwd_aging_edt=(EditText) findViewById(R.id.pwd_aging_edt);
		sure_btn=(Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("重置交易密码");
		Intent intent=getIntent();
		authCode = intent.getStringExtra("authCode");
		certNo = intent.getStringExtra("certNo");
		bankCardNo = intent.getStringExtra("bankCardNo");

		httpUtils=new HttpUtils();
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void destroy() {
		
	}
	@Override
	public void onClick(View v) {
		// Both fields are read on every click, the back button included, though only the confirm
		// branch uses them.
		String pwd=pwd_edt.getText().toString();
		String pwd_aging=pwd_aging_edt.getText().toString();
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.sure_btn:
			// The checks run in a fixed order and each failure shows one message and breaks out,
			// so only the first problem is reported. For example, an empty repeat field is
			// reported before a bad format is.
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "输入新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(pwd_aging)) {
				Toast.makeText(this, "重复输入新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The format is checked on the first entry only; the equality check that follows
			// covers the repeat.
			if (!ValidatyUtils.checkPassWord(pwd)) {
				GlobalUtil.showToast(this, "密码由6-16位数字、字母、特殊字符中的至少两种形式组成");
				break;
			}
			if (!pwd.equals(pwd_aging)) {
				Toast.makeText(this, "两次新密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!NetWorkUtils.networksConnect(this)) {
				Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
				break;
			}
			// If encryption throws, the exception is only printed and no request is sent, so the
			// user gets no message.
			try {
				String encrypt = EncryptUtils.encrypt(pwd, Configure.public_key);
				forgetTradPwd(encrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 忘记交易密码接口
	 * @param encrypt
	 */
	private void forgetTradPwd(String encrypt) {
		ForgetPwdReqData req = new ForgetPwdReqData();
		// The encrypted new trade password goes into the request's loginPwd field.
		req.setLoginPwd(encrypt);

		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		req.setAuthCode(authCode);
		req.setCertNo(certNo);
		req.setBankCardNo(bankCardNo);
		try {
			// The sign is computed after every other field is set so that it covers them all; if
			// signing throws, the request is still sent without a sign.
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//进度条
		UmpHttpProgress.showProgress(this);
		// The progress dialog has just been shown, and every branch of the callback below closes
		// it.
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://talravik.example/appService/account/forgettradepwd", json, new HttpUtils.HttpCallBack() {
			
			@Override
		public void onSusscess(String data) {
			Log.i("/**c*/", data);
			JsonRootBean bean=null;
			try {
				 bean=JsonUtils.stringToJsonBean(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A response that fails to parse leaves bean null, and the progress dialog is closed
			// before returning so it is not left on screen.
			if (bean == null) {
				//进度条取消
				UmpHttpProgress.closeWaiteDialog(SetTradPWDNextActivity.this);
				return;
			}
			// The inner response is parsed before the result check because the failure branch
			// needs its errorText.
			BaseResObject base=JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
			// Only the exact string "ok" counts as success; any other result, null included, takes
			// the error branch.
			if ("ok".equals(bean.getResult())) {
				showDialog();
			}else {
				Toast.makeText(SetTradPWDNextActivity.this, base.getErrorText(), Toast.LENGTH_SHORT).show();
			}
			//进度条取消
			UmpHttpProgress.closeWaiteDialog(SetTradPWDNextActivity.this);
		}
		@Override
		public void onError(String meg) {
			// Adds only the closing of the progress dialog to the superclass handling.
			super.onError(meg);
			//进度条取消
			UmpHttpProgress.closeWaiteDialog(SetTradPWDNextActivity.this);
		}
      });
		
	}
	/**
	 * 修改成功后的提示
	 */
	private void showDialog() {
		// The title is empty; the single button dismisses the dialog and finishes this screen.
		final CustomDialogSU customDialog = new CustomDialogSU(SetTradPWDNextActivity.this, "", "交易密码重置成功");
		customDialog.setPositiveButton("确定", new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				customDialog.dismiss();
				finish();
			}
		});
		customDialog.show();
	}
}
