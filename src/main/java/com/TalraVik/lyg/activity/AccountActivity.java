/*
 * Shows the user's account balance and routes to bill details, top-up and withdrawal. queryMoney
 * fetches the balance on create and on every resume. The parsed amount and the isRequestAcc flag
 * are the state that validate reads before it opens withdrawal with the amount in a bundle. Top-up
 * opens AccountRechargeActivity only when UserInfo.isRzbz() is true, and CertificationActivity
 * otherwise.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.CheckUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountActivity extends BaseActivity {

    private TextView tv_account_price;

    private KProgressHUD kProgressHUD;

    /**
     * Becomes true only after a balance response parses. Until then, a successful withdrawal check
     * opens nothing.
     */
    private boolean isRequestAcc;

    /**
     * Last balance parsed from the server, passed on under the key "usermoney" to
     * WithDrawPhoneActivity.
     */
    private double usermoney;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on each resume refreshes the shown balance after returning from top-up or
        // withdrawal. On first start both onCreate and onResume run, so two balance requests go
        // out.
        queryMoney();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        kProgressHUD =  KProgressHUD.create(AccountActivity.this);
        tv_account_price = (TextView) findViewById(R.id.tv_account_price);
        ((LinearLayout)findViewById(R.id.backLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_zhangdanmingxi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(BillInfoActivity.class);
            }
        });
        ((RelativeLayout)findViewById(R.id.rl_account_iv_chongzhi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserInfo.isRzbz()){
                    Intent intent = new Intent(AccountActivity.this,AccountRechargeActivity.class);
                    // Request code 1001; the recharge screen sets RESULT_OK and finishes after a
                    // successful payment.
                    startActivityForResult(intent,1001);
                }else {
                    launchActivity(CertificationActivity.class);
                }
            }
        });
        ((RelativeLayout)findViewById(R.id.rl_account_iv_tixian)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        queryMoney();
    }

    /**
     * Asks the server whether withdrawal is allowed for the current user. The HUD is shown before
     * the call and dismissed on each response or error path.
     */
    private void validate(){
        kProgressHUD.show();
        Map<String,String> map = new HashMap<>();


        map.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.validate, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                kProgressHUD.dismiss();
                try {
                    JSONObject payInfo = new JSONObject(result);
                    JSONObject data = payInfo.getJSONObject("data");
                    // Only a "state" of "1" proceeds; any other value shows the server's "message"
                    // text.
                    if(data.getString("state").equals("1")){
                        // Without a parsed balance the check passes silently, so the withdrawal
                        // screen never opens with an unknown amount.
                        if(isRequestAcc){
                            Bundle bundle = new Bundle();
                            bundle.putDouble("usermoney",usermoney);
                            launchActivity(WithDrawPhoneActivity.class,bundle);
                        }
                    }else {
                        ToastUtil.show(data.getString("message"));
                    }
                } catch (Exception e) {
                    // A response without data or state lands here and shows a generic message.
                    kProgressHUD.dismiss();
                    ToastUtil.show("请求失败，请稍后重试");
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String errorDesp) {
                kProgressHUD.dismiss();
                ToastUtil.show("请求失败，请稍后重试");
            }
        });
    }

    /**
     * Posts the user id and expects a top-level "usermoney" number, not wrapped in "data", then
     * formats it with CheckUtils.decimalStr for display. Parse failures and network errors are
     * swallowed and leave the previous text and flag unchanged. No HUD is involved.
     */
    private void queryMoney() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.queryMoneyByUserid, map, new CallbackOk() {
            @Override
            public void onResponse(String result) throws IOException {
                Log.d("laopai", "支付成功");
                try {
                    JSONObject payInfo = new JSONObject(result);
                    usermoney = payInfo.getDouble("usermoney");
                    String format = CheckUtils.decimalStr(usermoney);
                    tv_account_price.setText(format);
                    isRequestAcc = true;
                } catch (Exception e) {

                }

            }

            @Override
            public void onErrorMessage(int errorCode, String errorDesp) {
            }
        });
    }
}
