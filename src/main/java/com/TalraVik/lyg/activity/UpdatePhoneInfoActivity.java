/*
 * Shows the bound phone number in masked form and offers a way to change it. Tapping the change
 * icon opens a dialog asking whether the old number can still receive a verification code. "否"
 * (no) opens PhoneCertificationActivity and "是" (yes) opens PhoneVerificationActivity. Either
 * choice finishes this screen, so going back from the next screen does not return here.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;

/**
 * 更改手机号
 */
public class UpdatePhoneInfoActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private TextView tv_bangdingshoujihao;  //绑定手机号
    private ImageView iv_genghuanshoujihao; //更换手机号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_info);
        tv_bangdingshoujihao = (TextView) getView(R.id.tv_bangdingshoujihao);
        iv_genghuanshoujihao = (ImageView) getView(R.id.iv_genghuanshoujihao);
        // Only an 11-character number is masked. An empty number, or one of any other length,
        // leaves the text view as the layout sets it.
        if(!TextUtils.isEmpty(UserInfo.getPhone()) && UserInfo.getPhone().length() == 11){
            // Keeps the first three and the last four characters, so 12345678901 becomes
            // 123****8901.
            String phone = UserInfo.getPhone().substring(0,3)+"****"+UserInfo.getPhone().substring(7,11);
            tv_bangdingshoujihao.setText(phone);
        }

        iv_genghuanshoujihao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built each time the icon is tapped.
                final MyAlertDialog alertDialog = new MyAlertDialog(UpdatePhoneInfoActivity.this).builder();
                alertDialog.setTitle("您的原手机号\n是否能接收到验证码？");
                alertDialog.setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //证件认证
                        launchActivity(PhoneCertificationActivity.class);
                        finish();
                    }
                }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //手机验证
                        launchActivity(PhoneVerificationActivity.class);
                        finish();
                    }
                }).show();
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.genggaishoujihao);
    }

}
