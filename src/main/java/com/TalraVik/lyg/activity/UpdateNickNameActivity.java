/*
 * Lets the user edit their nickname. The current value arrives in the "nickname" intent extra and
 * fills the field. The title bar's save text posts the field's text with the user id to the
 * update-user-info endpoint while a progress HUD is shown. On success the activity returns
 * RESULT_OK with the new nickname in the same "nickname" extra and finishes. On error it shows the
 * server's message and stays open for another try.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class UpdateNickNameActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private EditText edit_nick_name;
    private KProgressHUD kProgressHUD;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        edit_nick_name = findViewById(R.id.edit_nick_name);
        // If the extra is absent, name is null and the field starts out empty.
        name = getIntent().getStringExtra("nickname");
        edit_nick_name.setText(name);
        // Created once and reused by every save, so each tap shows and dismisses the same HUD.
        kProgressHUD = KProgressHUD.create(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("修改昵称");
        TextView rightText = titleBar.getRightText();
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.save);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNickName();
            }
        });
    }

    private void updateNickName() {
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        // The text is sent exactly as typed, with no trimming and no empty check, so a blank
        // nickname is posted too.
        params.put("nickname",edit_nick_name.getText().toString());
        params.put("userid",UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.updateUserinfo, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                Intent intent = new Intent();
                // The field is read again when the reply arrives rather than reusing the value
                // that was sent, so the caller gets whatever the field holds at that moment.
                intent.putExtra("nickname",edit_nick_name.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onErrorMessage(int resultCode, String errorMessage) {
                kProgressHUD.dismiss();
                ToastUtil.show(errorMessage);
            }
        });
    }
}
