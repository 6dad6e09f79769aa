/*
 * First step of on-site real-name certification for getting a card by phone: the user enters a
 * name and an ID number, which are checked against the server before the photo step. Tapping
 * tv_shimingrenzheng checks that both fields are filled, then posts them with the signed-in user's
 * id. On success the ID number is handed to PhoneCertiPhoteActivity and this screen closes; on
 * error the server's message is shown.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 现场实名认证页（手机办卡）--- 第一层
 */
public class PhoneCertificationActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {
    private ClearEditText et_cer_name;
    private ClearEditText et_cer_card;
    private TextView tv_shimingrenzheng;
    private KProgressHUD kProgressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_certification);
        et_cer_name = (ClearEditText) findViewById(R.id.et_cer_name);
        et_cer_card = (ClearEditText) findViewById(R.id.et_cer_card);
        tv_shimingrenzheng = (TextView) findViewById(R.id.tv_shimingrenzheng);
        kProgressHUD = KProgressHUD.create(this);  //加载中动画
        tv_shimingrenzheng.setOnClickListener(this);

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("身份认证");
    }

    /**
     * Checks the name first, then the ID number, and shows one toast for the first empty field;
     * the check uses untrimmed text, so input of only spaces passes and is then sent trimmed.
     */
    private boolean checkIsEmpty() {
        if(TextUtils.isEmpty(et_cer_name.getText().toString())){
            ToastUtil.makeCenterToast(R.string.input_name);
            return false;
        }
        if(TextUtils.isEmpty(et_cer_card.getText().toString())){
            ToastUtil.makeCenterToast(R.string.input_sfzh);
            return false;
        }
        return true;
    }
    // 实名认证
    private void cerriQuest() {
        kProgressHUD.show();
        Map<String,String> maps = new HashMap<>();
        // nameID and Idnumber are the trimmed field values; the same trimmed ID number is passed
        // on as cardnumber.
        maps.put("userId", UserInfo.getUserId());
        maps.put("nameID", et_cer_name.getText().toString().trim());
        maps.put("Idnumber", et_cer_card.getText().toString().trim());
        HttpUtil.getDefault().doPostAsync(URLUtils.validateIDforDataBase, maps,new CallbackOk() {
            @Override
            public void onResponse(String result) throws IOException {
                kProgressHUD.dismiss();
                Bundle mBundle = new Bundle();
                mBundle.putString("cardnumber",et_cer_card.getText().toString().trim());
                launchActivity(PhoneCertiPhoteActivity.class,mBundle);
                // Closing this screen keeps back from the photo step from returning here.
                finish();
            }
            @Override
            public void onErrorMessage(int errNo, String errMsg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(errMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_shimingrenzheng:
                // Nothing is sent unless both fields are filled.
                if(!checkIsEmpty())
                    return;
                cerriQuest();
                break;
        }
    }
}
