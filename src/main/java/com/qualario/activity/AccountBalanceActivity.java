/*
 * Shows the user's account balance and leads to recharge, withdrawal, account details and a limit
 * explanation page. On every resume, getAccountInfo posts a signed request; an ok result fills the
 * balance and stores accountId, which the details entry passes on. The withdraw entry first asks
 * the server whether a trade password exists: if so it opens the withdrawal screen, otherwise
 * isHaveTradePwd offers to set one. Both requests share httpUtils and bracket the call with a
 * progress dialog that each callback path closes.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.AccBalanObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.UserIsAuthObject;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.CustomDialog;

public class AccountBalanceActivity extends Activity{
	private TextView title_tx;
	private LinearLayout title_back;
	private ImageView ima_arrow;
	private TextView arrow_tx;
	private TextView right_btn;
	
	
	private RelativeLayout recharge_layout;
	private RelativeLayout withdraw_layout;
	private RelativeLayout mx_layout;
	private TextView banlance;
	
	/**
	 * Set only by a successful account-info response; until then it is null, and the details
	 * screen receives a null extra.
	 */
	private String accountId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_balance);
		
		initview();
	}

	/**
	 * Runs from onCreate. The onClickListener field it attaches is already assigned, because
	 * instance field initializers run when the activity is constructed, before onCreate.
	 */
	private void initview() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_tx.setText("账户余额");
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(onClickListener);
		ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
		arrow_tx = (TextView) findViewById(R.id.arrow_tx);
		
		banlance = (TextView) findViewById(R.id.balance);
		
		recharge_layout = (RelativeLayout) findViewById(R.id.recharge_layout);
		recharge_layout.setOnClickListener(onClickListener);
		withdraw_layout = (RelativeLayout) findViewById(R.id.withdraw_layout);
		withdraw_layout.setOnClickListener(onClickListener);
		mx_layout = (RelativeLayout) findViewById(R.id.mx_layout);
		mx_layout.setOnClickListener(onClickListener);
		
		right_btn = (TextView) findViewById(R.id.right_btn);
		right_btn.setText("限额说明");
		right_btn.setOnClickListener(onClickListener);
	}
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * One listener serves every clickable view and dispatches on the view id. The withdraw entry
	 * does not navigate directly but goes through the getUserInfo check.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.recharge_layout://充值
				Intent intentRe = new Intent(AccountBalanceActivity.this,RechangeActivity.class);
				startActivity(intentRe);
				break;
			case R.id.withdraw_layout:
				getUserInfo();
				break;
			case R.id.mx_layout:
				Intent intentAd = new Intent(AccountBalanceActivity.this,AccountDetailsActivity.class);
				intentAd.putExtra("accountId", accountId);
				startActivity(intentAd);
				break;
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.right_btn:
				Intent intent = new Intent(AccountBalanceActivity.this,XieYActivity.class);
				intent.putExtra("queryKey", "charge_limit");
				intent.putExtra("title", "限额说明");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Fetched in onResume rather than onCreate, so the balance reloads whenever the user
		// returns, for example from the recharge screen.
		getAccountInfo();//获取信息
	}
	
	private void getAccountInfo() {
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		try {
			// The sign is computed after udid, app version and session are set, so it covers them.
			// If signing throws, only the stack trace is printed and the request is still sent
			// without a sign.
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		UmpHttpProgress.showProgress(this);
		httpUtils.postJson("https://service.cardapp.example/appService/account/accountinfo",json,new HttpUtils.HttpCallBack() {
			
			@Override
			public void onSusscess(String data) {
				Log.i("/*****/", data);
				JsonRootBean bean = null;
				try {
					// If the body cannot be parsed, the progress dialog is closed and nothing else
					// changes, so the balance keeps its previous text.
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					UmpHttpProgress.closeWaiteDialog(AccountBalanceActivity.this);
					return;
				}
				AccBalanObject base = JsonUtils.fromJson(bean.getResponse(), AccBalanObject.class);
				 
				// Only an ok result updates the balance and accountId; any other result shows the
				// server's error text in a toast.
				if("ok".equals(bean.getResult())){
					banlance.setText(base.getAmount());
					accountId = base.getAccountId();
				}else{
					ToastUtils.showToast(AccountBalanceActivity.this, base.getErrorText());
				}
				UmpHttpProgress.closeWaiteDialog(AccountBalanceActivity.this);
			}
			
			@Override
			public void onError(String meg) {
				super.onError(meg);
				Log.i("/*****/","/**/"+meg);
				UmpHttpProgress.closeWaiteDialog(AccountBalanceActivity.this);
			}
		});
	}
	private void getUserInfo(){
		BaseReqData req = new BaseReqData();
				req.setUdid(Constants.getImei());
				req.setAppversion(Constants.appVersion);
				req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
				try {
					req.setSign(Signature.getSign(req));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String json = JsonUtils.toJson(req);
				UmpHttpProgress.showProgress(this);
				httpUtils.postJson("https://service.cardapp.example/appService/account/userInfo",json,new HttpUtils.HttpCallBack() {
					
					@Override
					public void onSusscess(String data) {
						Log.i("/********/",data);
						JsonRootBean bean = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						}catch (Exception e) {
							UmpHttpProgress.closeWaiteDialog(AccountBalanceActivity.this);
							return;
						}
						 
						UserIsAuthObject base = JsonUtils.fromJson(bean.getResponse(), UserIsAuthObject.class);
						 
						if("ok".equals(bean.getResult())){
							// Only "1" and "0" are handled. Any other value, including null,
							// leaves the screen unchanged once the progress dialog closes.
							if("1".equals(base.getHaveTradePwd())){//已经设置了交易密码。
								
								Intent intentWd = new Intent(AccountBalanceActivity.this,WithdrawActivity.class);
								startActivity(intentWd);
								
							}else if("0".equals(base.getHaveTradePwd())){
								isHaveTradePwd();
							}
						}else{
							ToastUtils.showToast(AccountBalanceActivity.this, base.getErrorText());
						}
						UmpHttpProgress.closeWaiteDialog(AccountBalanceActivity.this);
					}
					
					@Override
					public void onError(String meg) {
						super.onError(meg);
						Log.i("/*me**/",">>>>>><<<<<"+meg);
						UmpHttpProgress.closeWaiteDialog(AccountBalanceActivity.this);
					}
				});
	}
/**
 * Asks the user to set a trade password first; the dialog is final so the button listeners can
 * dismiss it. The button labelled 确定 opens the trade-password screen, and the one labelled 取消 only
 * closes the dialog.
 */
private void isHaveTradePwd() {
	final CustomDialog customDialog= new CustomDialog(AccountBalanceActivity.this, "", "您还未设置交易密码，请先设置交易密码？");
	customDialog.setNegativeButton("确定",new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
			Intent intent_Account1=new Intent(AccountBalanceActivity.this, TradPassWordActivity.class);
			startActivity(intent_Account1);
			customDialog.dismiss();
			}
	});
	customDialog.setPositiveButton("取消", new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
	});
	customDialog.show();
	}
}
