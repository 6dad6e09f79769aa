/*
 * Shows the recharge layout and leaves the title bar unchanged, setting no title.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.view.CTitleBar;

public class RechargeActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {

    }
}
