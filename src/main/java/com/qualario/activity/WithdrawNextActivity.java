/*
 * Collects a payout account and real name for a withdrawal whose channel name, code and amount
 * arrive as Intent extras, then confirms it with a trade password. A first confirm checks the two
 * fields, opens a password panel and locks the fields; the panel's confirm hides the panel,
 * unlocks the fields and starts getCheckRealInfo. That request sends the encrypted password, and
 * only an "ok" result chains into getWithdraw, which posts the order and shows a success dialog
 * that finishes the screen. The progress dialog opened in getCheckRealInfo stays up across both
 * requests and is closed by whichever callback ends the chain.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.CheckRealNameReqData;
import com.qualario.bean.requst.WithdrawOrderReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.CustomDialogSU;
import com.qualario.perference.SharePreferencesUtils;

public class WithdrawNextActivity extends BaseActivity {
	
	private TextView title_tx;
	private EditText zfbzh_edt,pwd,zsxm_edt;
	private TextView zfbzh, forget_pwd;
	private RelativeLayout cz_mm_layout;
	private Button sure_btn,sure_btn_yz;
	private LinearLayout title_back;
	private ImageView close;
	private HttpUtils httpUtils;
	/**
	 * Filled once in doBusiness from the "name", "code" and "paymentAmount" extras and passed
	 * unchanged into the withdrawal order; payName also prefixes the account label and the
	 * empty-account toast.
	 */
	private String payName,payCode,amount;
	

	@Override
	public int bindLayout() {
		return R.layout.withdraw_next_layout;
	}

	@Override
	public void initView() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		
		zfbzh_edt = (EditText) findViewById(R.id.zfbzh_edt);
		zfbzh = (TextView) findViewById(R.id.zfbzh);
		zsxm_edt = (EditText) findViewById(R.id.zsxm_edt);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
		
		cz_mm_layout = (RelativeLayout) findViewById(R.id.cz_mm_layout);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		pwd = (EditText) findViewById(R.id.pwd);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);
		sure_btn_yz = (Button) findViewById(R.id.sure_btn_yz);
		sure_btn_yz.setOnClickListener(this);
		
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("取现");
		// httpUtils is created here, so neither request method may run before doBusiness.
		httpUtils = new HttpUtils();
		Intent intent = getIntent();
		payName = intent.getStringExtra("name");
		payCode = intent.getStringExtra("code");
		amount = intent.getStringExtra("paymentAmount");
		// For example, a "name" extra of X makes the label read "X账号".
		zfbzh.setText(payName+"账号");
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
		case R.id.sure_btn:
			String zfbzh_edt_string = zfbzh_edt.getText().toString();
			String zsxm_edt_string = zsxm_edt.getText().toString();
			// Each check shows its toast and returns on the first empty field, so the password
			// panel opens only when both fields are filled.
			if(TextUtils.isEmpty(zfbzh_edt_string)){
				Toast.makeText(this, payName+"账号不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(zsxm_edt_string)){
				Toast.makeText(this, "真实姓名不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			cz_mm_layout.setVisibility(View.VISIBLE);
			// Locking the fields while the panel is visible keeps the checked account and name
			// unchanged until getWithdraw reads them.
			zfbzh_edt.setFocusable(false);
			zfbzh_edt.setFocusableInTouchMode(false);
			zsxm_edt.setFocusable(false);
			zsxm_edt.setFocusableInTouchMode(false);
			break;
		case R.id.close:
			// Cancelling the panel unlocks both fields and discards the typed password; zsxm_edt
			// requests focus last, so it ends up focused.
			cz_mm_layout.setVisibility(View.GONE);
			zfbzh_edt.setFocusableInTouchMode(true);
			zfbzh_edt.setFocusable(true);
			zfbzh_edt.requestFocus();
			
			zsxm_edt.setFocusableInTouchMode(true);
			zsxm_edt.setFocusable(true);
			zsxm_edt.requestFocus();
			pwd.setText("");
			break;
		case R.id.sure_btn_yz:
			// Read before the field is cleared below, so the password still reaches
			// getCheckRealInfo.
			String pwd_string = pwd.getText().toString();
			// An empty password and a missing network each only toast, leaving the panel open for
			// another try.
			if(TextUtils.isEmpty(pwd_string)){
				Toast.makeText(this, "输入密码不能为空！", Toast.LENGTH_SHORT).show();
			}else if(!NetWorkUtils.networksConnect(this)){
				Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
			}else{
				cz_mm_layout.setVisibility(View.GONE);
				zfbzh_edt.setFocusableInTouchMode(true);
				zfbzh_edt.setFocusable(true);
				zfbzh_edt.requestFocus();
				
				zsxm_edt.setFocusableInTouchMode(true);
				zsxm_edt.setFocusable(true);
				zsxm_edt.requestFocus();
				
				pwd.setText("");
				getCheckRealInfo(pwd_string);
			}
			break;
		case R.id.forget_pwd:
			// Opens the trade-password screen, then closes the panel with its password cleared.
			Intent intent = new Intent(this, SetTradPWDActivity.class);
			startActivity(intent);
			cz_mm_layout.setVisibility(View.GONE);
			pwd.setText("");
			break;

		default:
			break;
		}
		
	}

	/**
	 * Builds a real-name check carrying the session token read from preferences and the trade
	 * password encrypted with Configure.public_key, signs it, shows the progress dialog and posts
	 * it.
	 */
	private void getCheckRealInfo(String pwd_string) {
		CheckRealNameReqData req = new CheckRealNameReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this,"token"));
		try {
			req.setTradePwd(EncryptUtils.encrypt(pwd_string, Configure.public_key));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// The sign is computed last, after every other field is set, so getSign sees the whole
			// request; getWithdraw keeps the same order.
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}

		UmpHttpProgress.showProgress(this);
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://api.example/appService/account/checkRealName", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String data) {
						JsonRootBean bean = null;
						try {
							// An unparsable reply closes the progress dialog and stops without
							// telling the user.
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							UmpHttpProgress.closeWaiteDialog(WithdrawNextActivity.this);
							return;
						}
						BaseResObject base = JsonUtils.fromJson(
								bean.getResponse(), BaseResObject.class);
						// Only an "ok" result moves on to the withdrawal, leaving the dialog open
						// for getWithdraw's callbacks to close; any other result toasts the
						// server's error text and closes it.
						if ("ok".equals(bean.getResult())) {
							getWithdraw();
						} else {
							ToastUtils.showToast(WithdrawNextActivity.this, base.getErrorText());
							UmpHttpProgress
									.closeWaiteDialog(WithdrawNextActivity.this);

						}

					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						UmpHttpProgress.closeWaiteDialog(WithdrawNextActivity.this);
					};
				});

	}

	/**
	 * Posts the withdrawal order with the intent values and the trimmed account and real name,
	 * read from the fields at send time. It opens no progress dialog of its own because it runs
	 * from the check's success callback while that dialog is still showing.
	 */
	protected void getWithdraw() {
		WithdrawOrderReqData req = new WithdrawOrderReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this,"token"));
		req.setPayName(payName);
		req.setPayCode(payCode);//支付参数
		req.setAmount(amount);//交易金额
		req.setChannelAccountNo(zfbzh_edt.getText().toString().trim());
		req.setChannelAccountName(zsxm_edt.getText().toString().trim());
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://api.example/appService/withdraw/accountWithdraw", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String data) {
						Log.i("/*witraw*/", data);
						JsonRootBean bean = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							UmpHttpProgress.closeWaiteDialog(WithdrawNextActivity.this);
							return;
						}
						BaseResObject base = JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
						// On "ok" the progress dialog is closed before the success dialog appears;
						// otherwise the server's error text is toasted.
						if("ok".equals(bean.getResult())){
							UmpHttpProgress.closeWaiteDialog(WithdrawNextActivity.this);
							showDialog();
						}else{
							Toast.makeText(WithdrawNextActivity.this, base.getErrorText(), Toast.LENGTH_SHORT).show();
							UmpHttpProgress.closeWaiteDialog(WithdrawNextActivity.this);
						}
					}					
					@Override
					public void onError(String meg) {
						super.onError(meg);
						UmpHttpProgress.closeWaiteDialog(WithdrawNextActivity.this);
					};
				});
	}
	
	/**
	 * The success dialog's only button dismisses it and finishes this activity.
	 */
	private void showDialog() {
		final CustomDialogSU customDialog = new CustomDialogSU(this, "", "取现成功");
		customDialog.setPositiveButton("确定", new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				finish();
			}
		});
		customDialog.show();
	}
	
}
