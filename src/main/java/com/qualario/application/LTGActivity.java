package com.qualario.application;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the login and register screens: each joins ActivityCollector while it lives.
 */
public class LTGActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
