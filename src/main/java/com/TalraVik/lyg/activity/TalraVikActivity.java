/*
 * Menu of four citizen-card entries. The two recharge entries check in two steps: a user who is
 * not logged in goes to LoginActivity, a logged-in user who is not yet certified goes to
 * CertificationActivity, and only a certified user reaches the recharge screen. The service-point
 * and application-area entries open with no checks. All four rows share one onClick that switches
 * on the view id.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.view.CTitleBar;

/**
 * 市民卡应用主界面
 */
public class TalraVikActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        View.OnClickListener {

    /**
     * Row containers used as buttons; each one registers this activity as its click listener.
     */
    private RelativeLayout rl_zizhuchongzhi, rl_nfcchongzhi, rl_fuwuwangdian, rl_yingyonglingyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_card);
        rl_zizhuchongzhi = (RelativeLayout) getView(R.id.rl_zizhuchongzhi);
        rl_nfcchongzhi = (RelativeLayout) getView(R.id.rl_nfcchongzhi);
        rl_fuwuwangdian = (RelativeLayout) getView(R.id.rl_fuwuwangdian);
        rl_yingyonglingyu = (RelativeLayout) getView(R.id.rl_yingyonglingyu);
        rl_zizhuchongzhi.setOnClickListener(this);
        rl_nfcchongzhi.setOnClickListener(this);
        rl_fuwuwangdian.setOnClickListener(this);
        rl_yingyonglingyu.setOnClickListener(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar bar) {
        bar.setTitle(R.string.shiminkayingyong);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_zizhuchongzhi:
                // Login is checked before certification, so a user who is not logged in never
                // reaches the certification screen from here.
                if (UserInfo.isLogin()) {
                    if (UserInfo.isRzbz()) {
                        Bundle bundle = new Bundle();
                        // bizCode "2" is passed to AutoRechargeActivity; the NFC branch passes no
                        // extras.
                        bundle.putString("bizCode", "2");
                        launchActivity(AutoRechargeActivity.class, bundle);
                    } else {
                        launchActivity(CertificationActivity.class);
                    }
                } else {
                    launchActivity(LoginActivity.class);
                }
                break;
            case R.id.rl_nfcchongzhi:
                if (UserInfo.isLogin()) {
                    // Same check as for self-service recharge, but NFCRechargeActivity is opened
                    // without a Bundle.
                    if (UserInfo.isRzbz()) {
                        launchActivity(NFCRechargeActivity.class);
                    } else {
                        launchActivity(CertificationActivity.class);
                    }
                } else {
                    launchActivity(LoginActivity.class);
                }
                break;
            case R.id.rl_fuwuwangdian:
                launchActivity(ServicePointActivity.class);
                break;
            case R.id.rl_yingyonglingyu:
                launchActivity(ApplicationAreaActivity.class);
                break;
        }
    }
}
