/*
 * Lets the user enter a recharge amount, pick a payment way and then start an Alipay or WeChat
 * payment for that amount. On setup the activity fetches the list of payment ways, preselects the
 * first one and enables the chooser row; another activity can replace that choice through
 * onActivityResult. The recharge button checks the amount, then sends a signed request to the same
 * recharge endpoint for either way and decrypts the returned orderInfo. The Alipay string goes to
 * PayTask on a worker thread, whose result comes back through mHandler; the WeChat string becomes
 * a PayReq sent through msgApi. payCode, payName and wayViews hold the current selection that all
 * these steps read.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.qualario.adapter.ChooseREchargeWayAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.LWXPay;
import com.qualario.bean.entity.PayWayObject;
import com.qualario.bean.entity.PayWayView;
import com.qualario.bean.entity.ReChargeResObject;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.REchargeReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.common.ImageFetcher;
import com.qualario.okhttp.Configure;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.CashierInputFilter;
import com.qualario.tools.EncryptUtils;
import com.qualario.tools.TestHasWX;
import com.qualario.tools.ToastUtils;
import com.qualario.views.CustomDialogSU;
import com.qualario.perference.SharePreferencesUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechangeActivity extends BaseActivity{

	private TextView arrow_tx;
	private EditText input_money;
	private TextView title_tx;
	private LinearLayout title_back;
	private ImageView ima_arrow;
	private RelativeLayout zhye;
	private ImageView zhye_image;
	private TextView zhye_text;
	private Button recharge_btn;
	private ImageFetcher mFetcher;
	private String imageUrl;
	/**
	 * Starts empty and is replaced by the server's list on a successful fetch; it is handed to the
	 * chooser activity as a Serializable extra.
	 */
	private List<PayWayView> wayViews = new ArrayList<PayWayView>(); 
	/**
	 * Acts as a sentinel: while it still equals this text, onClick refuses to recharge. It
	 * survives only if the list fetch fails or returns no ways, because otherwise the first way's
	 * name or the chooser's result overwrites it.
	 */
	private String payName = "请选择支付方式";
	private ChooseREchargeWayAdapter adapter;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Selects the payment path in onClick: "ZFB" goes to getRecharge, "WX" to getWXRecharge, and
	 * anything else, including null before a selection, only shows a toast.
	 */
	private String payCode;
	private IWXAPI msgApi;
	/**
	 * One PayReq object, refilled from each WeChat order response before it is sent.
	 */
	private PayReq requst;
	
	@Override
	public int bindLayout() {
		return R.layout.activity_rechange;
	}

	@Override
	public void initView() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
		ima_arrow.setOnClickListener(this);
		arrow_tx = (TextView) findViewById(R.id.arrow_tx);
		input_money = (EditText) findViewById(R.id.input_money);
		// Filters run in array order, so CashierInputFilter sees each edit before the plain length
		// cap is applied.
		InputFilter[] filters = {
				new CashierInputFilter(9),new InputFilter.LengthFilter(9)
		};
		input_money.setFilters(filters);   //设置文本最大输入长度为9位
		zhye = (RelativeLayout) findViewById(R.id.zhye);
		zhye.setOnClickListener(this);
		zhye_image = (ImageView) findViewById(R.id.zhye_image);
		zhye_text = (TextView) findViewById(R.id.zhye_text);
		recharge_btn = (Button) findViewById(R.id.recharge_btn);
		recharge_btn.setOnClickListener(this);
		requst = new PayReq();
		// Created once here and used only in getWXRecharge to send requst.
		msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",false);
		// Called last so that the views the list callback writes to are already bound.
		getpayList();
	}
	/**
	 * Set as msg.what on the payment result message; handleMessage does not check it.
	 */
	private static final  int SDK_PAY_FLAG = 1 ;
	@Override
	public void onClick(View v) {
		 // Read once before the switch, so every branch sees the text as it was at click time.
		 String input_money_string = input_money.getText().toString();
		switch (v.getId()) {
		//返回
		case R.id.title_back_btn:
			finish();
			break;
		//选择支付方式
		case R.id.zhye:
			Intent intent = new Intent(this, ChoseRechargeWayActivity.class);
			intent.putExtra("way", (Serializable)wayViews);
			intent.putExtra("title", "选择支付方式");
			// Request code 1 is the only one handled in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		//立即充值	按钮	
		case R.id.recharge_btn:
			if (TextUtils.isEmpty(input_money_string)) {
				Toast.makeText(this, "输入金额不能为空！", Toast.LENGTH_SHORT).show();
			}else if(input_money.getText().toString().equals("0.")||input_money.getText().toString().equals("0.0")||
					 input_money.getText().toString().equals("0.00")||input_money.getText().toString().equals("0")){
				Toast.makeText(this, "输入金额不能为0！", Toast.LENGTH_SHORT).show();
			} else {
				// Example: "1000000" parses to 1000000.0, shows the limit toast and returns;
				// "999999.99" passes.
				if(Double.valueOf(input_money_string)>=1000000){
					Toast.makeText(this, "您充值金额最大值为999999.99", Toast.LENGTH_SHORT).show();
					return;
				}
				if("请选择支付方式".equals(payName)){
					Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					
					return;
				}
				if("ZFB".equals(payCode)){
					getRecharge();//支付宝	
				}else if("WX".equals(payCode)){
					//判读是否安装微信
					if(TestHasWX.isWeixinAvilible(RechangeActivity.this)){
						getWXRecharge();  //微信支付
					}else{
						Toast.makeText(RechangeActivity.this, "请先安装微信!", Toast.LENGTH_SHORT).show();
						return;
					}
					
				}else{
					ToastUtils.showToast(this, "目前只支持支付宝充值方式");
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("充值");
		// The chooser row stays disabled until getpayList receives a non-empty list and enables
		// it.
		zhye.setEnabled(false);
		mFetcher = new ImageFetcher();
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only result code 11 applies a new selection; any other code, such as the user
			// backing out, keeps the current payCode and payName.
			if(resultCode==11){
				imageUrl = data.getStringExtra("Image");
				payName = data.getStringExtra("name");
				payCode = data.getStringExtra("payCode");
				Log.i("支付返回参数---》payCode", payCode);
				mFetcher.loadImage(imageUrl, zhye_image);
				zhye_text.setText(payName);
			}
			
			break;

		default:
			break;
		}
	}
	/***
	 * 获取充值支付方式
	 */
	 private void getpayList(){
		 // Every field is set before getSign so the signature covers them; if signing throws, the
		 // exception is only printed and the request is still sent.
		 BaseReqData req = new BaseReqData();
		 req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		 req.setUdid(Constants.getImei());
		 req.setAppversion(Constants.appVersion);
		 try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // The progress dialog opened here is closed on every path of both callbacks.
		 UmpHttpProgress.showProgress(this);
		 String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://citizen-card.example/appService/recharge/getPayWayList", json, new HttpUtils.HttpCallBack(){
			@Override
			public void onSusscess(String data) {
				Log.i("/**/", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
					UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
					return;
				}
				// The response is mapped before the result check so that the failure branch can
				// read its error text from the same object.
				PayWayObject base = JsonUtils.fromJson(bean.getResponse(), PayWayObject.class);
				if("ok".equals(bean.getResult())){
					 wayViews = base.getPayWayList();
					 // An empty list closes the dialog and returns early, leaving the sentinel
					 // payName in place and the chooser row disabled.
					 if(wayViews.isEmpty()){
						 UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
						 return;
					 }
					 // The first server entry becomes the default way, so the user can recharge
					 // without opening the chooser.
					 payCode = wayViews.get(0).getPayCode();
					 payName = wayViews.get(0).getPayName();
					 mFetcher.loadImage(wayViews.get(0).getIcoUrl(), zhye_image);
					 zhye_text.setText(payName);
					 zhye.setEnabled(true);
				}else{
					ToastUtils.showToast(RechangeActivity.this, base.getErrorText());
				}
				UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
			}
			@Override
			public void onError(String meg) {
				super.onError(meg);
				ToastUtils.showToast(RechangeActivity.this, meg);
				UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
			}
			
		});
	 }
	 
	 
	 /***
	 * 充值调起支付请求
	 */
	 private void getRecharge(){
		  // Builds the same signed request as getWXRecharge; the amount is sent as the raw text of
		  // the input field.
		  REchargeReqData req = new REchargeReqData();
		  req.setUdid(Constants.getImei());
		  req.setAppversion(Constants.appVersion);
		  req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		  req.setPayCode(payCode);
		  req.setPayName(payName);
		  req.setAmount(input_money.getText().toString());
		 try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 String json = JsonUtils.toJson(req);
		 UmpHttpProgress.showProgress(this);
		 httpUtils.postJson("https://citizen-card.example/appService/recharge/accountRecharge", json, new HttpUtils.HttpCallBack(){
			@Override
			public void onSusscess(String data) {
				Log.i("/***/", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
					UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
					return;
				}
				ReChargeResObject base = JsonUtils.fromJson(bean.getResponse(), ReChargeResObject.class);
				if("ok".equals(bean.getResult())){
					try {
						// If decryption throws, the exception is only printed, payFB is not called
						// and the dialog is still closed below.
						payFB(EncryptUtils.decrypt(base.getOrderInfo(), Configure.public_key));   //解密支付宝支付串
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}else{
					ToastUtils.showToast(RechangeActivity.this, base.getErrorText());
				}
				UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
				
			}
			@Override
			public void onError(String meg) {
				super.onError(meg);
				ToastUtils.showToast(RechangeActivity.this, meg+"/****/");
				UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
				
			}
		});
	 }
	 
	 /***
	  * 支付宝支付
	  */
	 protected void payFB(String orderInfo) {
		 Log.i("<<<<<</***/", orderInfo);
		 // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
		 // is posted to mHandler instead of touching the UI here.
		 Runnable payRunnable = new Runnable() {
				
				@Override
				public void run() {
					 // 构造PayTask 对象
			        PayTask alipay = new PayTask(RechangeActivity.this);
			        // 调用支付接口，获取支付结果
			        Map<String, String> result = alipay.payV2(orderInfo,true);
			        Message msg = new Message();
			        msg.what = SDK_PAY_FLAG;
			        msg.obj = result;
			        mHandler.sendMessage(msg);
				}
			};
			// 在子线程中调用支付接口
			Thread payThread = new Thread(payRunnable);
			payThread.start();   
	 }                               
	//支付宝支付回调，成功或失败
	 private Handler mHandler = new Handler() {
		 	
			@Override
			public void handleMessage(Message msg) {
				// The map posted by payFB is wrapped in PayResult to read the status code and
				// result text.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();	
				// 判断resultStatus 为9000则代表支付成功
				Log.i("/*//*/>>", resultStatus+"/***/"+resultInfo);
				// Every branch ends with finish(); codes 8000 and 6004 show the same "processing"
				// toast, and any other code except 9000 shows the failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					finish();
				} else if(TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(RechangeActivity.this, "支付结果处理中，请前往订单界面进行查询", Toast.LENGTH_SHORT).show();
					finish();
				} else {				
					if (TextUtils.equals(resultStatus, "6004")) {
						Toast.makeText(RechangeActivity.this, "支付结果处理中，请前往订单界面进行查询", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(RechangeActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			};
		};
		/**
		 * 
		 * 微信支付
		 */
		private void getWXRecharge(){
			// Same request as getRecharge; only the handling of the decrypted order string
			// differs.
			Log.i("dasjd", payCode+""+payName);
			  REchargeReqData req = new REchargeReqData();
			  req.setUdid(Constants.getImei());
			  req.setAppversion(Constants.appVersion);
			  req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
			  req.setPayCode(payCode);
			  req.setPayName(payName);
			  req.setAmount(input_money.getText().toString());
			 try {
				req.setSign(Signature.getSign(req));
			} catch (Exception e) {
				e.printStackTrace();
			}
			 String json = JsonUtils.toJson(req);
			 UmpHttpProgress.showProgress(this);
			 httpUtils.postJson("https://citizen-card.example/appService/recharge/accountRecharge", json, new HttpUtils.HttpCallBack(){
				@Override
				public void onSusscess(String data) {
					Log.i("/***/", data);
					JsonRootBean bean = null;
					try {
						bean = JsonUtils.stringToJsonBean(data);
					} catch (Exception e) {
						e.printStackTrace();
						UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
						return;
					}
					ReChargeResObject base = JsonUtils.fromJson(bean.getResponse(), ReChargeResObject.class);
					if("ok".equals(bean.getResult())){
						String wxInfo = null;
						try {
							// Unlike the Alipay path, a decryption failure here shows a failure
							// toast, closes the dialog and stops.
							wxInfo = EncryptUtils.decrypt(base.getOrderInfo(), Configure.public_key);   //微信支付串解密
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToast(RechangeActivity.this, "订单支付失败");
							UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
							return;
						}
						Log.i("<>解密<>", wxInfo);
						// The decrypted text is JSON mapped to LWXPay, and its fields are copied
						// one by one into requst; the package field comes from getPackages.
						LWXPay pay = JsonUtils.fromJson(wxInfo, LWXPay.class);
						//调用微信支付
						requst.appId = pay.getAppid();
						requst.partnerId = pay.getPartnerid();
						requst.prepayId = pay.getPrepayid();
						requst.nonceStr = pay.getNoncestr();
						requst.timeStamp = pay.getTimestamp();
						requst.packageValue = pay.getPackages();
						requst.sign = pay.getSign();
						// sendReq hands the order to the WeChat app, and the activity finishes
						// right away, so the payment outcome is not handled in this class.
						msgApi.sendReq(requst);
						finish();
						
					}else{
						ToastUtils.showToast(RechangeActivity.this, base.getErrorText());
					}
					// Still runs after finish() on the success path, so the dialog is closed
					// whichever branch was taken.
					UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
				}
				@Override
				public void onError(String meg) {
					super.onError(meg);
					ToastUtils.showToast(RechangeActivity.this, meg+"/***/");
					UmpHttpProgress.closeWaiteDialog(RechangeActivity.this);
				}
			});
		}
		
	 /**
	  * Shows a "recharge succeeded" dialog whose confirm button dismisses the dialog and then
	  * finishes the activity.
	  */
	 private void showDialog(){
		final CustomDialogSU customDialog = new CustomDialogSU(this,
					"", "充值成功");
			customDialog.setPositiveButton("确定",
					new android.view.View.OnClickListener() {
						@SuppressLint("NewApi")
						public void onClick(android.view.View view) {
							customDialog.dismiss();
							finish();
						};
					});
			customDialog.show();
	 }
}
