/*
 * Shows a screen with two rows that each open another screen, but only while a network is
 * connected. bindLayout supplies the layout, initView sets the title, wires the back button to
 * finish and registers the activity itself as click listener for both rows, and onClick picks
 * YYLYActivity or AddressActivity by view id.
 */
package com.qualario.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.com.activity.BaseActivity;
import com.qualario.tools.NetWorkUtils;

/**
 * @Description: 市民卡应用
 */

public class SMKYYActivity extends BaseActivity {
    private RelativeLayout yyly_layout, kfwd_layout;


    @Override
    public int bindLayout() {
        return R.layout.layout_smkyy;
    }

    @Override
    public void initView() {
        TextView title_smkyy = (TextView) this
                .findViewById(R.id.title_textview);
        title_smkyy.setText("市民卡应用");
        LinearLayout title_back_btn = (LinearLayout) this
                .findViewById(R.id.title_back_btn);
        title_back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SMKYYActivity.this.finish();
            }
        });
        yyly_layout = (RelativeLayout) findViewById(R.id.yyly_layout);
        kfwd_layout = (RelativeLayout) findViewById(R.id.kfwd_layout);
        // Passing this works because the activity is an OnClickListener; its onClick below handles
        // both rows.
        yyly_layout.setOnClickListener(this);
        kfwd_layout.setOnClickListener(this);
    }

    /**
     * No work is done here; everything happens in initView and onClick.
     */
    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yyly_layout:
                // Without a connection a toast is shown and the method returns before any Intent
                // is built; the same check guards the other row.
                if (!NetWorkUtils.networksConnect(SMKYYActivity.this)) {
                    Toast.makeText(SMKYYActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SMKYYActivity.this,
                        YYLYActivity.class);
                startActivity(intent);
                break;
            case R.id.kfwd_layout:
                if (!NetWorkUtils.networksConnect(SMKYYActivity.this)) {
                    Toast.makeText(SMKYYActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent_address = new Intent(SMKYYActivity.this,
                        AddressActivity.class);
                startActivity(intent_address);

                break;
            default:
                break;
        }
    }
}
