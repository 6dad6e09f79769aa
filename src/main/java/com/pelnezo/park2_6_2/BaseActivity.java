/*
 * Base activity that gives subclasses shared title-bar and tab view fields, plus helpers that show
 * and hide the loading indicator.
 */
package com.pelnezo.park2_6_2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnezo.utils.LoadingUtil;
import com.pelnezo.utils.ResourceUtil;

public class BaseActivity extends Activity{

    // title
    TextView mTitle;
    View mBack;
    ImageView mRightImg;

    protected TextView tv_tab01 ; // 选项卡01
    protected TextView tv_tab02 ; // 选项卡02
    protected View lin_tab_change ; // 选项卡代码布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Looks up the "loading" string by name at runtime and shows it through LoadingUtil;
     * cancelProgress dismisses it.
     */
    void showProgress() {
        LoadingUtil.show(this, ResourceUtil.getStringId(getApplicationContext(), "loading"));
    }

    void cancelProgress() {
        LoadingUtil.cancel();
    }

}
