/*
 * Confirmation screen shown after a day-ticket purchase, titled 购买成功, with two image buttons
 * handled by one onClick.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.view.CTitleBar;

public class DayTicketSuccess extends BaseActivity implements CTitleBar.CTitleBarContainer,View.OnClickListener {

    private ImageView ckcp;
    private ImageView ckcpfh;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dayticket_success);
        ckcp= (ImageView) getView(R.id.ckcp);
        ckcp.setOnClickListener(this);
        ckcpfh= (ImageView) getView(R.id.ckcpfh);
        ckcpfh.setOnClickListener(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar bar) {
        bar.setTitle("购买成功");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Viewing tickets needs a login; otherwise LoginActivity opens instead of
            // MyticketActivity.
            case R.id.ckcp:
                if(UserInfo.isLogin()){
                    launchActivity(MyticketActivity.class);
                }else{
                    launchActivity(LoginActivity.class);
                }
                break;
            // The second button opens CarCodeActivity with no login check.
            case R.id.ckcpfh:
                launchActivity(CarCodeActivity.class);
                break;

        }
    }
}
