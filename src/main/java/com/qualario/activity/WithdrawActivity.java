/*
 * Runs a withdrawal screen. On each resume it loads the account balance and then the list of
 * withdrawal methods. The user picks a method, enters an amount and an SMS code, and then moves on
 * to the next withdrawal step. Sending the SMS code sits behind an image captcha: the SMS button
 * opens a captcha panel, and a correct captcha returns an authCode that triggers the SMS request.
 * The confirm button validates input locally, then asks the server to verify the SMS code together
 * with that authCode. The callbacks share state through the amount, authCode, payName and payCode
 * fields, and every request is a signed JSON body carrying the device id and app version.
 */
package com.qualario.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.adapter.ChooseREchargeWayAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.AccBalanObject;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.PayWayView;
import com.qualario.bean.entity.RegistGetPhoneNumberBean;
import com.qualario.bean.entity.RegistPicYanzhengBean;
import com.qualario.bean.entity.WithDrawWayObject;
import com.qualario.bean.requst.ApplyPicVerifyCodeReqData;
import com.qualario.bean.requst.ApplyVerifyCodeReqData;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.CheckVerifCodeReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.common.ImageFetcher;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.NetWorkUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.CountDown;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives taps on withdrawal-method rows through onItemClick, and passes `this` as the click
 * listener for the buttons, the back bar, the captcha image and the close icon in initView.
 */
public class WithdrawActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Only refreshYanzhengma uses this, because it is the one request built as a raw OkHttp
	 * Request instead of going through HttpUtils.postJson.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private TextView title_tx;
	private LinearLayout title_back;
	private ImageView ima_arrow;
	private TextView arrow_tx;
	private Button yanzhengma_btn;
	private Button sure_btn;
	private Button smsCodeBt;//短信验证码
	private EditText smsCodeEt;
	private TextView qbqx;
	private EditText qxje_edt;//取现金额
	private TextView zhye_text;//账户余额
	private List<PayWayView> wayViews=new ArrayList<PayWayView>();
	private ChooseREchargeWayAdapter adapter;
	private ListView choose_way_list;
	private RelativeLayout cz_mm_layout;//图片验证码布局
	private EditText cz_srmm_edittext;
	private ImageView yanzhengma_imageview;//图片验证码
	private ImageFetcher mFetcher;
	/**
	 * Starts as the prompt text, and sure_btn compares it against the same literal to detect that
	 * no method was picked, so the two strings must stay identical.
	 */
	private String payName="请选择支付方式";
	/**
	 * Null until a row is tapped; it is forwarded unchanged to WithdrawNextActivity.
	 */
	private String payCode;
	/**
	 * Empty until the captcha check succeeds and stores the server's id here; sure_btn refuses to
	 * proceed while it is empty, and checkVerifyCode sends it along.
	 */
	private String authCode="";
    /**
     * Balance string as returned by the server; it is null until getAccountInfo succeeds, and the
     * amount checks treat null as a balance of 0.
     */
    private String amount;//余额
    private ImageView close;//关闭图片验证码
	/**
	 * One shared HttpUtils instance serves every request on this screen.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	@Override
	public int bindLayout() {
		return R.layout.withdraw_layout;
	}

	@Override
	public void initView() {
		title_tx= (TextView) findViewById(R.id.title_textview);
		title_back= (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		ima_arrow= (ImageView) findViewById(R.id.ima_arrow);
		arrow_tx= (TextView) findViewById(R.id.arrow_tx);
		sure_btn= (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
		smsCodeBt= (Button) findViewById(R.id.smsCodeBt);
		smsCodeBt.setOnClickListener(this);
		smsCodeEt= (EditText) findViewById(R.id.smsCodeEt);
		qxje_edt= (EditText) findViewById(R.id.qxje_edt);
		zhye_text= (TextView) findViewById(R.id.zhye_text);
		qbqx= (TextView) findViewById(R.id.qbqx);
		qbqx.setOnClickListener(this);
		cz_mm_layout= (RelativeLayout) findViewById(R.id.cz_mm_layout);
		close= (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		cz_srmm_edittext= (EditText) findViewById(R.id.cz_srmm_edittext);
		yanzhengma_imageview= (ImageView) findViewById(R.id.yanzhengma_imageview);
		yanzhengma_imageview.setOnClickListener(this);
		yanzhengma_btn= (Button) findViewById(R.id.yanzhengma_btn);
		yanzhengma_btn.setOnClickListener(this);
		choose_way_list= (ListView) findViewById(R.id.choose_way_list);
		choose_way_list.setOnItemClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("取现");
		mFetcher=new ImageFetcher();
	}

	@Override
	public void resume() {
		// Because this runs on every resume, the balance and the method list are reloaded whenever
		// the screen comes back into view.
		if (!NetWorkUtils.networksConnect(WithdrawActivity.this)) {
			Toast.makeText(WithdrawActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
		}else {
			getAccountInfo();
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows exist only after getWithList has created the adapter, so adapter is non-null
		// whenever this is called.
		PayWayView bean = (PayWayView) parent.getItemAtPosition(position);
		payName=bean.getPayName();
		payCode=bean.getPayCode();
		adapter.setSelectItem(position);
		// Invalidating the data set redraws all rows, so the highlight moves to the newly selected
		// position.
		adapter.notifyDataSetInvalidated();
        Log.i("取现返回参数---》payCode",payCode);
	}

	@Override
	public void onClick(View v) {
		// All three inputs are read on every click, even for buttons that do not use them.
		String cz_srmm_edittext_String = cz_srmm_edittext.getText().toString();
		int c;
		String smsCodeEt_string = smsCodeEt.getText().toString().trim();
		String qxje_edt_string = qxje_edt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.smsCodeBt:
			if (!NetWorkUtils.networksConnect(WithdrawActivity.this)) {
				Toast.makeText(WithdrawActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
			}else {
				// While the captcha panel is shown, the SMS and amount fields are made unfocusable
				// so input goes to the captcha box; the close case and the captcha callbacks
				// restore them.
				cz_mm_layout.setVisibility(View.VISIBLE);
				smsCodeEt.setFocusable(false);
				smsCodeEt.setFocusableInTouchMode(false);
				smsCodeEt.requestFocus();
				qxje_edt.setFocusable(false);
				qxje_edt.setFocusableInTouchMode(false);
				refreshYanzhengma();
			}
            break;
            
        case R.id.sure_btn:
        	// Checks run in a fixed order: SMS code present, captcha passed (authCode set), amount
        	// present, amount not a literal zero, then the numeric limits, network, and method
        	// choice.
        	if (TextUtils.isEmpty(smsCodeEt_string)) {
				Toast.makeText(this, "输入短信验证码不能为空！",
						Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(authCode)) {
				Toast.makeText(this, "输入短信验证码不正确！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(qxje_edt_string)){
				Toast.makeText(this,"输入金额不能为空！",Toast.LENGTH_SHORT).show();
			}else if(qxje_edt.getText().toString().equals("0.")||qxje_edt.getText().toString().equals("0.0")||qxje_edt.getText().toString().equals("0.00")||qxje_edt.getText().toString().equals("0")){
				Toast.makeText(this, "输入金额不能为0！", Toast.LENGTH_SHORT).show();
			}else{
				double amountDouble=amount==null?0:Double.valueOf(amount);
				double qxje_edtDouble=Double.valueOf(qxje_edt_string);
				// Example: with a balance of "150.00", an entry of "200" fails the balance check,
				// while "120.5" passes all three numeric checks and continues to the network and
				// method checks.
				if(qxje_edtDouble>1E07){
					Toast.makeText(this,"您取现金额最大值为9999999.99！",Toast.LENGTH_SHORT).show();
				}else if(qxje_edtDouble>amountDouble){
					Toast.makeText(this,"您取现金额大于账户余额！",Toast.LENGTH_SHORT).show();
				}else if(qxje_edtDouble<=0){
					Toast.makeText(this,"取现金额不正确！",Toast.LENGTH_SHORT).show();
				}else if (!NetWorkUtils.networksConnect(WithdrawActivity.this)) {
					Toast.makeText(WithdrawActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
				}else {
					// The method choice is checked last, only after the amount and the network
					// have passed.
					if ("请选择支付方式".equals(payName)) {
						Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					} else {
						// The mobile number comes from preferences, not from any field on this
						// screen.
						checkVerifyCode(SharePreferencesUtils.readMobile(this, "mobile"),smsCodeEt_string);
					}
				}
			}
			break;
        case R.id.close:
            // The two fields are re-enabled, and requestFocus is called last on smsCodeEt, so the
            // SMS field ends up focused.
            cz_mm_layout.setVisibility(View.GONE);
    		smsCodeEt.setFocusableInTouchMode(true);
    		smsCodeEt.setFocusable(true);
    		qxje_edt.setFocusableInTouchMode(true);
    		qxje_edt.setFocusable(true);
    		qxje_edt.requestFocus();
    		smsCodeEt.requestFocus();
            break;
		case R.id.yanzhengma_imageview:
			refreshYanzhengma();

			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.qbqx://全部取现
			// compareTo is positive only when the balance is above zero; a null balance becomes 0
			// and is rejected, and otherwise the exact balance string is copied into the amount
			// field.
			c = amount==null?0:Double.valueOf(amount).compareTo(0.0);
			if(c<=0){
				Toast.makeText(this,"取现金额不正确！",Toast.LENGTH_SHORT).show();
			}else{
				qxje_edt.setText(amount);
			}
			break;
		case R.id.yanzhengma_btn:
			// Submits the typed captcha text; the SMS request only follows if the server accepts
			// it.
			if (TextUtils.isEmpty(cz_srmm_edittext_String)) {
				Toast.makeText(this,"图片验证码不能为空！",Toast.LENGTH_SHORT).show();
			}else{
				if (!NetWorkUtils.networksConnect(WithdrawActivity.this)) {
					Toast.makeText(WithdrawActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
				}else {
					getforgetpwd(cz_srmm_edittext_String);
				}
			}
			break;
       default:
		    break;
		}
	}

	/**
	 * The progress dialog opened here stays up through the chained getWithList call on success; it
	 * is closed there, or here on a parse failure, an error result, or a network error.
	 */
	private void getAccountInfo(){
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
		UmpHttpProgress.showProgress(WithdrawActivity.this);
		httpUtils.postJson("https://service.example/appService/account/accountinfo", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String data) {
				Log.i("/**yue***/",data);
				// If the body cannot be parsed, the dialog is closed and the method returns with
				// no message to the user.
				JsonRootBean bean=null;
				try {
					bean= JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
					return;
				}
				// The response part is mapped to AccBalanObject before the result is checked, so
				// the same object supplies either the amount or the error text.
				AccBalanObject base= JsonUtils.fromJson(bean.getResponse(),AccBalanObject.class);
				if ("ok".equals(bean.getResult())) {
					zhye_text.setText(base.getAmount());
					// The balance is stored exactly as the displayed string, because the amount
					// checks and "withdraw all" parse it again later.
					amount=base.getAmount();//余额
					getWithList("https://service.example/appService/withdraw/getWithdrawWayList");
				}else{
					ToastUtils.showToast(WithdrawActivity.this,base.getErrorText());
					UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
				}
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				Log.i("/*****/",meg);
				UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
			}
		});

	}
	/**
	 * 刷新验证码图片接口
	 */
    private void refreshYanzhengma(){
		// Unlike the other requests, this one carries no user session, shows no progress dialog,
		// and treats the response body as raw image bytes rather than JSON.
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
  		okhttp3.RequestBody requestBody = RequestBody.create(JSON, json);
  		Request request = new Request.Builder().url("https://service.example/appService/verify/applyPicVerifyCode")
  				.post(requestBody)
  				.build();
  		// The bytes are passed to mHandler instead of being set directly, so the ImageView is
  		// updated on the thread the Handler was created on.
  		httpUtils.postAnsy(request, new okhttp3.Callback() {
            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
            	byte[] image = arg1.body().bytes();
            	// No `what` code is set, because mHandler treats any message it receives as image
            	// bytes.
            	Message msg=new Message();
            	msg.obj=image;
            	mHandler.sendMessage(msg);
            }
            @Override
            public void onFailure(Call arg0, IOException arg1) {
            	// A failure is only logged, so the captcha image keeps whatever it showed before.
            	Log.i("*+++++++*",arg1.toString());
            }
        });
    }
    /**
     * 验证图片验证码接口
     */
    private void getforgetpwd(String verifycode){
		// The captcha text is sent together with the stored mobile number; the server's reply
		// decides whether the SMS step may start.
		ApplyPicVerifyCodeReqData req=new ApplyPicVerifyCodeReqData();
    	req.setMobileNo(SharePreferencesUtils.readMobile(this,"mobile"));
    	req.setPicVerifyCode(verifycode);
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		UmpHttpProgress.isNetWork(WithdrawActivity.this);
		httpUtils.postJson("https://service.example/appService/account/checkTel", json, new HttpUtils.HttpCallBack() {

			@Override
			public void onstart() {
				super.onstart();

			}

			@Override
			public void onSusscess(String data) {
				Log.i("校验图片验证码接口",data.toString());

				RegistPicYanzhengBean registPicYanzhengBean = JsonUtils.fromJson(data, RegistPicYanzhengBean.class);
				String result=registPicYanzhengBean.getResult();
				// The error text is read before the result is checked, because it is needed for
				// the failure toast.
				String errorText=registPicYanzhengBean.getResponse().getErrorText();//返回的数据

				if("ok".equals(result)){
					// This id becomes the authCode required by both sure_btn and checkVerifyCode.
					authCode=registPicYanzhengBean.getResponse().getId();//返回校验码
					if (!authCode.equals("") || authCode!=null) {
						cz_mm_layout.setVisibility(View.GONE);
						cz_srmm_edittext.setText("");
						// The SMS request is sent only from here, so an SMS always follows a
						// successful captcha check.
						smsCode(SharePreferencesUtils.readMobile(WithdrawActivity.this,"mobile"));
						smsCodeEt.setFocusableInTouchMode(true);
						smsCodeEt.setFocusable(true);
						qxje_edt.setFocusableInTouchMode(true);
						qxje_edt.setFocusable(true);
						qxje_edt.requestFocus();
						smsCodeEt.requestFocus();
					}
				}else{
					// On a rejected captcha the panel stays open, and only the SMS field is made
					// focusable again.
					smsCodeEt.setFocusableInTouchMode(true);
					smsCodeEt.setFocusable(true);
					smsCodeEt.requestFocus();
					smsCodeBt.setClickable(true);
					Toast.makeText(WithdrawActivity.this,errorText,Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				smsCodeEt.setFocusableInTouchMode(true);
				smsCodeEt.setFocusable(true);
				smsCodeEt.requestFocus();
				smsCodeBt.setClickable(true);
			}
		});

    }
    /**
     * 获取短信验证码
     */
	private void smsCode(String phoneString){
		// The SMS request carries no session; it depends on the captcha step that ran just before
		// it.
		ApplyVerifyCodeReqData req=new ApplyVerifyCodeReqData();
		req.setUdid(Constants.getImei());
		req.setMobileNo(phoneString);
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://service.example/appService/verify/applyVerifyCodeByTool", json, new HttpUtils.HttpCallBack() {

			@Override
			public void onstart() {
				super.onstart();

			}

			@Override
			public void onSusscess(String data) {
				RegistGetPhoneNumberBean registGetPhoneNumberBean=JsonUtils.fromJson(data,RegistGetPhoneNumberBean.class);
				String result=registGetPhoneNumberBean.getResult();
				registGetPhoneNumberBean.getResponse().getText();
				String errorText=registGetPhoneNumberBean.getResponse().getErrorText();
				Log.i("注册短信验证码",data.toString());
				if ("ok".equals(result)) {
					Toast.makeText(WithdrawActivity.this,"发送成功！",Toast.LENGTH_SHORT).show();
					// On success, smsCodeBt and the value 5 are handed to CountDown.
					new CountDown().getTime(smsCodeBt, 5);
				}else{
					Toast.makeText(WithdrawActivity.this,errorText,Toast.LENGTH_SHORT).show();
				}
				// Whatever the result, the SMS field is made focusable again and both buttons are
				// made clickable, and the error path does the same.
				smsCodeEt.setFocusableInTouchMode(true);
				smsCodeEt.setFocusable(true);
				smsCodeEt.requestFocus();
				smsCodeBt.setClickable(true);
				sure_btn.setClickable(true);

			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				smsCodeEt.setFocusableInTouchMode(true);
				smsCodeEt.setFocusable(true);
				smsCodeEt.requestFocus();
				smsCodeBt.setClickable(true);
				sure_btn.setClickable(true);
			}
		});
	}

	/**
	 * 取现短信验证码校验接口
	 */
	private void checkVerifyCode(String readMobile,String smsCodeEt_string){
		// Besides the typed code, this sends the session token and the authCode from the captcha
		// step, so the server can tie the SMS code to that captcha check.
		CheckVerifCodeReqData req = new CheckVerifCodeReqData();
		req.setMobileNo(readMobile);
		req.setVerifyCode(smsCodeEt_string);
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		req.setAuthCode(authCode);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmpHttpProgress.showProgress(WithdrawActivity.this);
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://service.example/appService/account/checkVerifyCode", json, new HttpUtils.HttpCallBack(){

			@Override
			public void onSusscess(String data) {
				Log.i("/*j*/",data);
				JsonRootBean bean=null;
				try {
					bean= JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
					return;
				}
				BaseResObject base= JsonUtils.fromJson(bean.getResponse(),BaseResObject.class);
				if ("ok".equals(bean.getResult())) {
					Intent intent = new Intent(WithdrawActivity.this, WithdrawNextActivity.class);
					// The amount is read again from the field when the response arrives, not taken
					// from the value validated at click time.
					intent.putExtra("paymentAmount", qxje_edt.getText().toString().trim());
					intent.putExtra("name", payName);
					intent.putExtra("code", payCode);
					startActivity(intent);
					UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
					// This screen finishes after starting the next one, so going back from the
					// next step skips it.
					finish();
				}else{
					Toast.makeText(WithdrawActivity.this,base.getErrorText(),Toast.LENGTH_SHORT).show();
					UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
				}
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				Toast.makeText(WithdrawActivity.this,meg,Toast.LENGTH_SHORT).show();
				UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
			}
		});

	}
	/**
	 * 取现列表
	 */
	private void getWithList(String url){
		// Called only after a successful balance load, and it closes the progress dialog that
		// getAccountInfo opened.
		BaseReqData req = new BaseReqData();
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		httpUtils.postJson(url,json,new HttpUtils.HttpCallBack(){
			@Override
			public void onSusscess(String data) {
				Log.i("/**/",data);
				JsonRootBean bean=null;
				try {
					bean= JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
					return;
				}
				WithDrawWayObject base= JsonUtils.fromJson(bean.getResponse(),WithDrawWayObject.class);
				if ("ok".equals(bean.getResult())) {
					// wayViews is cleared before the entries are added.
					wayViews.clear();
					// Each server entry is copied field by field into a PayWayView: icon URL, pay
					// code, and pay name.
					for (int i = 0; i <base.getWithdrawWayList().size(); i++) {
						PayWayView payWayView = new PayWayView();
						payWayView.setIcoUrl(base.getWithdrawWayList().get(i).getIocUrl());
						payWayView.setPayCode(base.getWithdrawWayList().get(i).getPayCode());
						payWayView.setPayName(base.getWithdrawWayList().get(i).getPayName());
						wayViews.add(payWayView);
					}
					// A new adapter is built on every load, so the row highlight resets, while
					// payName and payCode keep any earlier choice.
					adapter = new ChooseREchargeWayAdapter(wayViews, WithdrawActivity.this);
					choose_way_list.setAdapter(adapter);
				}else{
					ToastUtils.showToast(WithdrawActivity.this,base.getErrorText());
				}
				// Closes the dialog on both the ok and the error result.
				UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				ToastUtils.showToast(WithdrawActivity.this,meg);
				UmpHttpProgress.closeWaiteDialog(WithdrawActivity.this);
			}
		});
	}
	//接收消息
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message is cast to byte[], and only refreshYanzhengma sends messages to this
			// handler.
			byte[] image = (byte[]) msg.obj;
			Log.i("图片1111", image+"");
			Log.i("图片1111", image.length+"");
			// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves
			// the captcha ImageView empty.
			yanzhengma_imageview.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		};
	};
}
