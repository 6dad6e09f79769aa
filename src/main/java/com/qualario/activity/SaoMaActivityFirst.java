/*
 * Asks the user to accept the QR service agreement and then opens the service. The confirm button
 * calls addQRAccount() only when the agreement checkbox is ticked; otherwise it shows a toast. The
 * agreement link opens XieYActivity with the "qr_service" key. addQRAccount() posts a signed
 * request. On an "ok" result it moves on to SaoMaActivity and finishes this screen; on any other
 * result it shows the server's error text and stays.
 */
package com.qualario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.BaseResObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.ToastUtils;

/**
 * 开通二维码服务
 */
public class SaoMaActivityFirst extends Activity implements View.OnClickListener{
   private Button sure_btn;
   private CheckBox zc_yd_checkbox;
   private TextView xieyi1;
   /**
    * Each screen instance owns its own client, used only by addQRAccount().
    */
   HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_saoma_first);
        TextView title = (TextView) findViewById(R.id.title_textview);
        title.setText("扫码乘车");
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back_btn);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The listeners set in initView() need the layout set by setContentView() first.
        initView();
    }

    private void initView() {
        sure_btn=(Button)findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(this);
        zc_yd_checkbox=(CheckBox)findViewById(R.id.zc_yd_checkbox);
        xieyi1=(TextView)findViewById(R.id.xieyi1);
        xieyi1.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_btn:
                // Opening the service depends on the checkbox state at the time of the tap.
                if (zc_yd_checkbox.isChecked()){
                    addQRAccount();
                }else {
                    ToastUtils.showToast(this,"请同意服务");
                }
                break;
            case R.id.xieyi1:
                Intent intent = new Intent(SaoMaActivityFirst.this,XieYActivity.class);
                intent.putExtra("queryKey","qr_service");
                intent.putExtra("title","二维码服务开通协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the same signed request fields as SaoMaActivity's code fetch. If signing throws, the
     * request is still sent without a sign.
     */
    private void addQRAccount() {
        BaseReqData req = new BaseReqData();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setUsersession(SharePreferencesUtils.readToken(this,"token"));
        try {
            String sign = Signature.getSign(req);
            req.setSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UmpHttpProgress.isNetWork(this);
        UmpHttpProgress.showProgress(this);
        String json = JsonUtils.toJson(req);
        httpUtils.postJson("https://api.talravik.example/appService/QRAccount/addQRAccount", json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("/******/",data);
                JsonRootBean bean = null;
                try {
                    bean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that cannot be parsed closes the dialog with no message, and the user
                // stays on this screen.
                if (bean == null) {
                    UmpHttpProgress.closeWaiteDialog(SaoMaActivityFirst.this);
                    return;
                }
                // The body is parsed before the result check because both branches show its error
                // text.
                BaseResObject base = (BaseResObject) JsonUtils.fromJson(bean.getResponse(), BaseResObject.class);
                if ("ok".equals(bean.getResult())) {
                    ToastUtils.showToast(SaoMaActivityFirst.this, base.getErrorText());
                    Intent intent = new Intent(SaoMaActivityFirst.this,SaoMaActivity.class);
                    SaoMaActivityFirst.this.startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back from the
                    // code screen does not return here.
                    SaoMaActivityFirst.this.finish();
                } else {
                    ToastUtils.showToast(SaoMaActivityFirst.this, base.getErrorText());
                }
                // Runs after either result branch, so the dialog closes whether the service opened
                // or not.
                UmpHttpProgress.closeWaiteDialog(SaoMaActivityFirst.this);
            }
            @Override
            public void onError(String meg) {
                super.onError(meg);
                Log.i("/******/", meg);
                // A transport error only logs and closes the dialog; no toast is shown.
                UmpHttpProgress.closeWaiteDialog(SaoMaActivityFirst.this);
            }
        });
    }
}
