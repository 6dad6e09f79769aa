/*
 * Sends the message passed in the launching intent to the server for encoding and opens
 * CCBMainActivity with the result. onCreate shows a progress HUD and calls getEncData. The
 * asynchronous callback dismisses the HUD, then either toasts the server message, starts the bank
 * screen with the returned data, or finishes this screen on a malformed response.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.ccb.companybank.CCBMainActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CCBSActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccbs);
        kProgressHUD = KProgressHUD.create(this);

        getEncData();
    }

    /**
     * Posts the intent's "msg" extra as the form field "jsonStr".
     */
    private void getEncData() {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("jsonStr", getIntent().getStringExtra("msg"));
        HttpUtil.getDefault().doPostAsync(URLUtils.getEncData, map, new CallbackOk() {
            @Override
            public void onResponse(String data) {
                kProgressHUD.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when any of these three keys is absent, which
                    // lands in the catch and closes this screen.
                    String returnCode = jsonObject.getString("returnCode");
                    String str = jsonObject.getString("datas");
                    String msg = jsonObject.getString("returnMessage");
                    // A returnCode of "-1" only shows returnMessage and keeps this screen open;
                    // any other code counts as success.
                    if ("-1".equals(returnCode)) {
                        ToastUtil.show(msg);
                        return;
                    }


                    Intent intent = new Intent(CCBSActivity.this, CCBMainActivity.class);
                    // The "datas" string is handed over as the "posturl" extra; this activity is
                    // not finished, so it stays beneath the bank screen.
                    intent.putExtra("posturl", str);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                // Network errors only dismiss the HUD, leaving this screen open with no message.
                kProgressHUD.dismiss();

            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("建设银行");
    }
}
