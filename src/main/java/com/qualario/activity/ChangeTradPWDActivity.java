/*
 * Changes the trade password with the same flow as the login-password screen. onClick validates
 * the three fields in order and checks connectivity. getupdatepwd then sends both passwords,
 * encrypted with the configured public key, in a signed JSON request along with the device id, app
 * version and stored session token, while a progress dialog is shown. An "ok" result opens a
 * CustomDialogSU whose confirm button finishes the activity. Other results toast the server's
 * error text, and transport errors toast the callback message.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import com.qualario.views.CustomDialogSU;
import com.qualario.views.GlobalUtil;
import com.qualario.views.ValidatyUtils;
import com.qualario.perference.SharePreferencesUtils;

public class ChangeTradPWDActivity extends BaseActivity{
	private LinearLayout title_back;
	private TextView title_tx;
	private ImageView ima_arrow;
	private TextView arrow_tx;
	private EditText old_pwd_edt;
	private EditText new_pwd_edt;
	private EditText again_new_pwd_edt;
	private Button sure_btn;
	/**
	 * Assigned in doBusiness rather than at declaration, so requests sent from onClick depend on
	 * doBusiness having run first.
	 */
	private HttpUtils httpUtils;
	@Override
	public int bindLayout() {
		return R.layout.layout_change_trad_pwd;
	}

	@Override
	public void initView() {
		title_tx=(TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
		arrow_tx = (TextView) findViewById(R.id.arrow_tx);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
		old_pwd_edt = (EditText) findViewById(R.id.old_pwd_edt);
		new_pwd_edt = (EditText) findViewById(R.id.new_pwd_edt);
		again_new_pwd_edt = (EditText) findViewById(R.id.again_new_pwd_edt);
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("修改交易密码");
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
		
		// There is no default branch, so clicks from any other view pass through the switch and do
		// nothing.
		switch (v.getId()){
         case R.id.sure_btn:
        	 
        	 	String old_pwd_edt_string = old_pwd_edt.getText().toString();
    			String new_pwd_edt_string = new_pwd_edt.getText().toString();
    			String again_new_pwd_edt_string = again_new_pwd_edt.getText().toString();

    			// Validation stops at the first failing check, and its toast and break end the
    			// tap. For example, new "abc123" with repeat "abc124" passes the format check and
    			// the comparison with the old password, then stops at the mismatch toast.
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
    			
    			// Connectivity is checked only once the input is valid, so no request is built or
    			// progress dialog shown while offline.
    			if(!NetWorkUtils.networksConnect(ChangeTradPWDActivity.this)){
    				Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
    				break;
    			}
    			
        	 
        	 getupdatepwd(old_pwd_edt_string, new_pwd_edt_string);
        	 
        	 break;
        
         case R.id.title_back_btn:
        	 
        	 finish();
        	 break;
			
		}
		
	}
	 // 修改交易密码
   	private void getupdatepwd(String old_pwd,String new_pwd) {
   		UpdatePwdReqDate req = new UpdatePwdReqDate();
   		req.setUdid(Constants.getImei());
   		req.setAppversion(Constants.appVersion);
   		req.setUsersession(SharePreferencesUtils.readToken(ChangeTradPWDActivity.this,"token"));
   		try {
   			// The request class and its loginPwd/newLoginPwd setters are the same ones the
   			// login-password change uses; this request differs only in the path it is posted to.
   			req.setLoginPwd(EncryptUtils.encrypt(old_pwd, Configure.public_key));
   			req.setNewLoginPwd(EncryptUtils.encrypt(new_pwd, Configure.public_key));
   			// The sign is computed last so it sees the filled request. An exception from
   			// encryption or signing is only printed, and the post still goes out.
   			req.setSign(Signature.getSign(req));
   		} catch (Exception e) {
   			e.printStackTrace();
   		}

   		// Shown before the post; every path in the callbacks below that returns normally closes
   		// it.
   		UmpHttpProgress.showProgress(ChangeTradPWDActivity.this);
   		String json = JsonUtils.toJson(req);

   		httpUtils.postJson("https://service.example/appService/account/updatetradepwd",
   				json, new HttpUtils.HttpCallBack() {
   					@Override
   					public void onstart() {
   						super.onstart();
   					}

   					@Override
   					public void onSusscess(String data) {
   						JsonRootBean bean = null;
   						// Unlike the login screen, a parse failure here closes the progress dialog
   						// and returns at once, with no toast.
   						try {
   							bean = JsonUtils.stringToJsonBean(data);
   						} catch (Exception e) {
   							UmpHttpProgress.closeWaiteDialog(ChangeTradPWDActivity.this);
   							return;
   						}
   						// Decoded before the result check because the failure branch shows its
   						// errorText.
   						BaseResObject base = JsonUtils.fromJson(
   								bean.getResponse(), BaseResObject.class);
   						if ("ok".equals(bean.getResult())) {
   							
   							showDialog();
   						} else {
   							Toast.makeText(ChangeTradPWDActivity.this,
   									base.getErrorText(), Toast.LENGTH_SHORT)
   									.show();
   						}
   						// Runs after both branches, so the progress dialog closes whether or not
   						// the change succeeded.
   						UmpHttpProgress.closeWaiteDialog(ChangeTradPWDActivity.this);
   					}

   					@Override
   					public void onError(String meg) {
   						super.onError(meg);
   						Toast.makeText(ChangeTradPWDActivity.this, meg,
   								Toast.LENGTH_SHORT).show();
   						UmpHttpProgress.closeWaiteDialog(ChangeTradPWDActivity.this);
   					}

   				});


   	}
   	/**成功提示框*/
   	private void showDialog(){
   		// Empty title and a fixed success message; only the positive button is configured.
   		final CustomDialogSU customDialog = new CustomDialogSU(ChangeTradPWDActivity.this, "", "交易密码修改成功");
   		customDialog.setPositiveButton("确定", new View.OnClickListener() {
   	        @Override
   	        @SuppressLint("NewApi")
   	        public void onClick(View arg0) {
   	            customDialog.dismiss();
   	            finish();
   	        }
   	    });
   	    customDialog.show();
   	}
}
