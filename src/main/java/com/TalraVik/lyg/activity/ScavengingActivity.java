/*
 * Lets the user enable a QR account once they have ticked a protocol checkbox. The enable tap
 * posts the current userId to addQRAccount while a progress HUD is shown. On success it records
 * the validation flag, moves on to CarCodeActivity and closes this screen; on failure it shows the
 * server's message. A separate link opens SpanTextActivity to show the protocol text.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class ScavengingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private ImageView iv_kaitong;
    private CheckBox cb_scan;
    private TextView tv_scan_protocol;
    /**
     * Created once in onCreate. It is shown before the request and dismissed in both callbacks, so
     * it does not stay on screen after a failure.
     */
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scavenging);

        iv_close = findViewById(R.id.iv_close);
        iv_kaitong = findViewById(R.id.iv_kaitong);
        cb_scan = findViewById(R.id.cb_scan);
        tv_scan_protocol = findViewById(R.id.tv_scan_protocol);

        iv_close.setOnClickListener(this);
        iv_kaitong.setOnClickListener(this);
        tv_scan_protocol.setOnClickListener(this);

        kProgressHUD = KProgressHUD.create(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();

                break;
            case R.id.iv_kaitong:
                // No request is sent unless the checkbox is ticked; otherwise only a toast is
                // shown.
                if(cb_scan.isChecked()){
                    addQRAccount();

                }else{
                    ToastUtil.show("必须勾选协议");
                }

                break;
            case R.id.tv_scan_protocol:
                Bundle qrTsdds=new Bundle();
                // helpFlag is stored as the string "2", not an int, so the receiving screen must
                // read it with getString.
                qrTsdds.putString("helpFlag","2");
                launchActivity(SpanTextActivity.class,qrTsdds);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addQRAccount(){
        kProgressHUD.show();
        // The request body carries only the userId.
        Map<String,String> map=new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.addQRAccount, map, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                kProgressHUD.dismiss();
                ToastUtil.show("开通成功");
                // UserInfo.setValidationQrCode("1") is called after CarCodeActivity is launched.
                // finish() then removes this screen, so Back does not return to the enable prompt.
                launchActivity(CarCodeActivity.class);
                UserInfo.setValidationQrCode("1");
                finish();
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                kProgressHUD.dismiss();
                ToastUtil.show(errorMsg);
            }
        });
    }
}
