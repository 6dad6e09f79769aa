/*
 * Hosts a ShopTabHost bottom tab bar and chooses which tab it opens on from the DEFAULT_PAGE
 * intent extra, after range checking.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.view.ShopTabHost;

public class ShopActivity extends AppCompatActivity {

    public static final String DEFAULT_PAGE = "default_page";

    private ShopTabHost mBottomTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        mBottomTabHost = new ShopTabHost(this);

        //设置默认选中tab
        int defaultPage = getDefaultPage(getIntent());
        // A page of 0, which is also the fallback, makes no call, so the tab host keeps its own
        // initial tab.
        if (defaultPage != 0) {
            mBottomTabHost.setCurrentTab(defaultPage);
        }
    }

    private int getDefaultPage(Intent intent) {
        int defaultPage = intent.getIntExtra(DEFAULT_PAGE, 0);
        // Only 0 to 2 are accepted. For example, an extra of 5 or -1 becomes 0.
        if (defaultPage < 0 || defaultPage > 2) {
            defaultPage = 0;
        }

        return defaultPage;
    }
}
