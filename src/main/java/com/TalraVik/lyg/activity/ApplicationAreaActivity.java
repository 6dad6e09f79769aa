/*
 * Shows six category tiles, each opening ApplicationListActivity with a title and a category code.
 * The activity is the click listener for all six, and onClick fills the intent according to which
 * tile was pressed.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.view.CTitleBar;

public class ApplicationAreaActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,View.OnClickListener{

    private RelativeLayout rlGonggongjiaotong;
    private RelativeLayout rlShenghuojiaofei;
    private RelativeLayout rlQichejiayou;
    private RelativeLayout rlShangchaogouwu;
    private RelativeLayout rlCanyinmeishi;
    private RelativeLayout rlWenhuashenghuo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_area);
        // Each id looked up here must exist in activity_application_area. Otherwise findViewById
        // returns null and the setOnClickListener calls below throw a NullPointerException.
        rlGonggongjiaotong = (RelativeLayout) findViewById(R.id.rl_gonggongjiaotong);
        rlShenghuojiaofei = (RelativeLayout) findViewById(R.id.rl_shenghuojiaofei);
        rlQichejiayou = (RelativeLayout) findViewById(R.id.rl_qichejiayou);
        rlShangchaogouwu = (RelativeLayout) findViewById(R.id.rl_shangchaogouwu);
        rlCanyinmeishi = (RelativeLayout) findViewById(R.id.rl_canyinmeishi);
        rlWenhuashenghuo = (RelativeLayout) findViewById(R.id.rl_wenhuashenghuo);
        rlGonggongjiaotong.setOnClickListener(this);
        rlShenghuojiaofei.setOnClickListener(this);
        rlQichejiayou.setOnClickListener(this);
        rlShangchaogouwu.setOnClickListener(this);
        rlCanyinmeishi.setOnClickListener(this);
        rlWenhuashenghuo.setOnClickListener(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar cTitleBar) {
        cTitleBar.setTitle(R.string.yingyonglingyu);
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch so each case only adds extras. The target screen
        // receives "title" as a localized string and "application" as a code string.
        Intent intent = new Intent(this,ApplicationListActivity.class);
        switch (v.getId()){
            // Codes do not follow tile order: rl_gonggongjiaotong sends "6", rl_qichejiayou sends
            // "1", and the other four send "2" to "5".
            case R.id.rl_gonggongjiaotong:
                intent.putExtra("title",getString(R.string.gonggongjiaotong));
                intent.putExtra("application","6");
                break;
            case R.id.rl_shenghuojiaofei:
                intent.putExtra("title",getString(R.string.shenghuojiaofei));
                intent.putExtra("application","2");
                break;
            case R.id.rl_qichejiayou:
                intent.putExtra("title",getString(R.string.qichejiayou));
                intent.putExtra("application","1");
                break;
            case R.id.rl_shangchaogouwu:
                intent.putExtra("title",getString(R.string.shangchaogouwu));
                intent.putExtra("application","3");
                break;
            case R.id.rl_canyinmeishi:
                intent.putExtra("title",getString(R.string.canyinmeishi));
                intent.putExtra("application","4");
                break;
            case R.id.rl_wenhuashenghuo:
                intent.putExtra("title",getString(R.string.wenhuashenghuo));
                intent.putExtra("application","5");
                break;
            // Only the six tiles register this listener, so this branch is not reached from the
            // code here. If it were, the list screen would open without either extra.
            default:
                break;
        }
        startActivity(intent);
    }
}
