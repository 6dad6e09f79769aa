package com.TalraVik.lyg.zhgc.activity;

import android.content.Intent;
import android.os.Bundle;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.utils.HttpUtils;
import com.TalraVik.lyg.zhgc.utils.ToastUtil;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.CTitleBar;
import com.ccb.companybank.CCBMainActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the caller's "msg" extra to the encryption endpoint and opens CCBMainActivity with the
 * returned "datas" as "posturl".
 */
public class CCBSActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccbs);
        kProgressHUD = KProgressHUD.create(this);

        getEncData();
    }

    HttpUtils httpUtils = new HttpUtils();

    private void getEncData() {
        kProgressHUD.show();
        Map<String, Object> map = new HashMap<>();
        // Sent as form field jsonStr; null if the extra is absent.
        map.put("jsonStr", getIntent().getStringExtra("msg"));
        httpUtils.postMap(URLUtils.getEncData, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                kProgressHUD.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws on any missing key, which finishes this activity via the
                    // catch.
                    String returnCode = jsonObject.getString("returnCode");
                    String str = jsonObject.getString("datas");
                    String msg = jsonObject.getString("returnMessage");
                    // Only "-1" counts as failure; this screen then stays open with a toast.
                    if ("-1".equals(returnCode)) {
                        ToastUtil.show(msg);
                        return;
                    }


                    Intent intent = new Intent(CCBSActivity.this, CCBMainActivity.class);
                    intent.putExtra("posturl", str);
                    // Not finished, so Back from the bank page returns here.
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                // Network errors only hide the HUD; no message is shown.
                kProgressHUD.dismiss();

            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("建设银行");
    }
}
