/*
 * Lets a signed-in user change the login password. initView binds the three password fields and
 * routes the back and confirm buttons to onClick. onClick validates the input and, when the
 * network is up, calls getupdatepwd. That method builds a request with the device id, app version,
 * stored session token and both passwords encrypted with the configured public key, signs it,
 * posts it as JSON and shows a progress dialog that the callbacks close. An "ok" result opens a
 * success dialog that finishes the activity; any other result toasts the server's error text.
 */
package com.qualario.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.qualario.bean.requst.UpdatePwdReqDate;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;
import com.qualario.perference.SharePreferencesUtils;

public class ChangLoginPWD extends BaseActivity {
	private LinearLayout title_back;
	private TextView title_tx;
	private ImageView ima_arrow;
	private TextView arrow_tx;
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText again_new_pwd;
	private Button sure_btn;
	private String imei;
	/**
	 * Created with the activity and reused for every confirm tap that gets past validation.
	 */
	HttpUtils httpUtils = new HttpUtils();
	
	@Override
	public int bindLayout() {
		return R.layout.layout_change_pwd;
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
		old_pwd = (EditText) findViewById(R.id.old_pwd_edt);
		new_pwd = (EditText) findViewById(R.id.new_pwd_edt);
		again_new_pwd = (EditText) findViewById(R.id.again_new_pwd_edt);
	}

	@Override
	public void doBusiness(final Context mContext) {
		title_tx.setText("修改登录密码");
		imei = Constants.getImei();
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
		// Checks run in a fixed order, and the first failure shows its toast and breaks out of the
		// switch, so a tap shows at most one message. For example, old "abc123", new "abc123" and
		// repeat "abc123" pass the emptiness and format checks and stop at the new-equals-old
		// toast.
		case R.id.sure_btn://确定按钮

			String old_pwd_edt_string = old_pwd.getText().toString();
			String new_pwd_edt_string = new_pwd.getText().toString();
			String again_new_pwd_edt_string = again_new_pwd.getText().toString();

			if (TextUtils.isEmpty(old_pwd_edt_string)) {
				Toast.makeText(this, "原密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(new_pwd_edt_string)){
				Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}else if(!ValidatyUtils.checkPassWord(new_pwd_edt_string)){
				GlobalUtil.showToast(this, "密码由6-16位数字、字母、特殊字符中的至少两种形式组成");
				break;
			}else if(TextUtils.isEmpty(again_new_pwd_edt_string)){
				Toast.makeText(this, "重复新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}else if(old_pwd_edt_string.equals(new_pwd_edt_string)){
				Toast.makeText(this, "新密码与旧密码不能保持一致！", Toast.LENGTH_SHORT).show();
				break;
			}else if(!new_pwd_edt_string.equals(again_new_pwd_edt_string)){
				Toast.makeText(this, "两次新密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Runs only after every field check passes, so an offline device with bad input sees
			// the input error first.
			if(!NetWorkUtils.networksConnect(ChangLoginPWD.this)){
				Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
				break;
			}
				
			getupdatepwd(old_pwd_edt_string,new_pwd_edt_string);

			break;
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	// 修改登录密码
	private void getupdatepwd(String old_pwd,String new_pwd) {
		UpdatePwdReqDate req = new UpdatePwdReqDate();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(ChangLoginPWD.this,"token"));
		// Signing comes after both encrypted passwords are set, so the sign is computed over the
		// filled request. An exception from encryption or signing is only printed, and the request
		// is still posted.
		try {
			req.setLoginPwd(EncryptUtils.encrypt(old_pwd, Configure.public_key));
			req.setNewLoginPwd(EncryptUtils.encrypt(new_pwd, Configure.public_key));
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("/**/", ">>>>>>><<<<<");
		// The progress dialog stays up until one of the callbacks below calls closeWaiteDialog.
		UmpHttpProgress.showProgress(ChangLoginPWD.this);
		String json = JsonUtils.toJson(req);

		httpUtils.postJson("https://service.example/appService/account/updatepwd",
				json, new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}
					@Override
					public void onSusscess(String data) {
						Log.i("/**/", data);
						JsonRootBean bean = null;
						// A parse failure is swallowed and leaves bean null. The check below then
						// closes the progress dialog and returns without a message.
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {

						}
						if (bean == null) {
							UmpHttpProgress.closeWaiteDialog(ChangLoginPWD.this);
							return;
						}
						// The response body is decoded before the result check because the error
						// branch needs its errorText.
						BaseResObject base = JsonUtils.fromJson(
								bean.getResponse(), BaseResObject.class);
						if ("ok".equals(bean.getResult())) {
							
							showDialog();
							
						} else {
							Toast.makeText(ChangLoginPWD.this,
									base.getErrorText(), Toast.LENGTH_SHORT)
									.show();
						}
						// Reached after both the success and the error branch, so either outcome
						// dismisses the progress indicator.
						UmpHttpProgress.closeWaiteDialog(ChangLoginPWD.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						Toast.makeText(ChangLoginPWD.this, meg,
								Toast.LENGTH_SHORT).show();
						UmpHttpProgress.closeWaiteDialog(ChangLoginPWD.this);
					}

				});


	}
	/**成功提示框*/
	private void showDialog(){
        // Only the left button has an action: it dismisses the dialog and finishes the activity.
        // The right button's label is empty and its handler does nothing.
        final MyDialog dialog = new MyDialog(this, R.style.MyDialog, "修改登录密码成功!", "确定", "",
                new MyDialog.DialogClickListener() {
                    @Override
                    public void onRightBtnClick(Dialog dialog) {
                    }

                    @Override
                    public void onLeftBtnClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
	}
}
