/*
 * Sets a trade password from two matching entries. The input is checked against the shared
 * password rule, encrypted with the configured public key and posted together with the stored
 * session token. The progress dialog opened before the post is closed in onError, on a parse
 * exception, and after the result has been handled. On an "ok" result a dialog offers a
 * withdrawal. Its "确定" button opens WithdrawActivity, and both buttons dismiss the dialog and
 * finish this screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.UpdatePwdReqDate;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.views.CustomDialog;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;
import com.qualario.perference.SharePreferencesUtils;

/**
 * 交易密码
 */
public class TradPassWordActivity extends BaseActivity {
	private LinearLayout title_back;
	private TextView title_tx;
	private EditText trad_pwd_edt;
	private EditText aging_trad_pwd_edt;
	private Button sure_btn;
	/**
	 * Created in doBusiness; getTradpwd uses it, so doBusiness has to run before the confirm
	 * button is used.
	 */
	private HttpUtils httpUtils;
	
	@Override
	public int bindLayout() {
		return R.layout.tard_pwd_layout;
	}

	@Override
	public void initView() {
		title_tx=(TextView) findViewById(R.id.title_textview);
		title_back=(LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		
		trad_pwd_edt=(EditText) findViewById(R.id.trad_pwd_edt);
		aging_trad_pwd_edt=(EditText) findViewById(R.id.aging_trad_pwd_edt);
		
		sure_btn=(Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("设置交易密码");
		httpUtils = new HttpUtils();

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
			// Read only inside the confirm branch, so the back button never touches the fields.
			String trad_pwd=trad_pwd_edt.getText().toString();
			String aging_trad_pwd=aging_trad_pwd_edt.getText().toString();
			// The checks run in order and only the first failure is shown.
			if (TextUtils.isEmpty(trad_pwd)) {
				Toast.makeText(this, "输入新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(aging_trad_pwd)) {
				Toast.makeText(this, "请重复输入新交易密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// This check uses return rather than break; the effect is the same because nothing
			// follows the switch.
			if (!ValidatyUtils.checkPassWord(trad_pwd)) {
				GlobalUtil.showToast(this, "密码由6-16位数字、字母、特殊字符中的至少两种形式组成");
				return;
			}
			if (!trad_pwd.equals(aging_trad_pwd)) {
				Toast.makeText(this, "两次新密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!NetWorkUtils.networksConnect(this)) {
				Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
				break;
			}
			// If encryption throws, the exception is only printed and no request is sent.
			try {
				String encrypt = EncryptUtils.encrypt(trad_pwd, Configure.public_key);
				getTradpwd(encrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
/**
 * 调用设置交易密码接口
 * @param encrypt
 */
	private void getTradpwd(String encrypt) {
		UpdatePwdReqDate  req=new  UpdatePwdReqDate();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		// The encrypted trade password is placed in the request's newLoginPwd field.
		req.setNewLoginPwd(encrypt);
		
		try {
			// The sign is computed after every field is set; if signing fails, the request is
			// still sent without a sign.
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The JSON is built before the progress dialog is shown, and the callbacks below are
		// responsible for closing it.
		String json = JsonUtils.toJson(req);
		//进度条
		UmpHttpProgress.showProgress(this);

		httpUtils.postJson("https://talravik.example/appService/account/settradepwd", json, new HttpUtils.HttpCallBack() {

			@Override
			public void onSusscess(String data) {
				Log.i("/***/", data);
				JsonRootBean bean = null;
				try {
					// If parsing throws, the progress dialog is closed and the handler returns
					// before the result is read.
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
					// 进度条取消
					UmpHttpProgress.closeWaiteDialog(TradPassWordActivity.this);
					return;
				}
				
				BaseResObject base = JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
				// Only the exact string "ok" opens the withdrawal prompt; any other result shows
				// the server's errorText.
				if ("ok".equals(bean.getResult())) {
					diaWithDraw();
				} else {

					Toast.makeText(TradPassWordActivity.this, base.getErrorText(), Toast.LENGTH_SHORT).show();

				}
				// 进度条取消
				UmpHttpProgress.closeWaiteDialog(TradPassWordActivity.this);
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				// 进度条取消
				UmpHttpProgress.closeWaiteDialog(TradPassWordActivity.this);

			}

		});
		
	}
	/**
	 * 设置成功弹出进行提现操作
	 */
	private void diaWithDraw() {
		// The negative button carries the "确定" label and the positive button carries "取消", so the
		// roles are the reverse of the usual ones.
		final CustomDialog customDialog = new CustomDialog(TradPassWordActivity.this, "", "设置成功，是否进行取现操作？");
		customDialog.setNegativeButton("确定", new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// The withdrawal screen is started before this one finishes, so it takes this
				// screen's place rather than returning to it.
				Intent  intent =new Intent(TradPassWordActivity.this, WithdrawActivity.class);
				startActivity(intent);
				customDialog.dismiss();
				finish();
			}
		});
		customDialog.setPositiveButton("取消", new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Cancelling still finishes the screen, because the password has already been set.
				customDialog.dismiss();
				finish();
				
			}
		});
		customDialog.show();
	}
}
