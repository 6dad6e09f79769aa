/*
 * Settings screen that binds its rows to one click handler, shows the size of the cache folder at
 * Config.BASE_SD_DIR and the app version, and sends each row to another screen or action. onCreate
 * looks up every view and registers this activity as the listener for each row, and onClick
 * switches on the clicked view's id. The trade-password row can go through checkTradePwdSet, whose
 * network callback opens PayPwdPhoneActivity with request code 100. onActivityResult then closes
 * this screen when a child returns RESULT_OK.
 */
package com.TalraVik.lyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.constants.Config;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.DataCleanManager;
import com.TalraVik.lyg.utils.SystemUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private RelativeLayout mLayDenglumima, lay_jiaoyimima, lay_zhanghaoanquan, mLayChangjianwent, mRlAbout;
    private RelativeLayout mRlFalvshengming,mRlDangqianbanben;
    private TextView mTvVipStatus,mTvLogout;

    private RelativeLayout mLayClearCache;
    private TextView mTvCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mLayDenglumima = (RelativeLayout) findViewById(R.id.lay_denglumima);
        lay_jiaoyimima = (RelativeLayout) findViewById(R.id.lay_jiaoyimima);
        lay_zhanghaoanquan = (RelativeLayout) findViewById(R.id.lay_zhanghaoanquan);
        mLayChangjianwent = (RelativeLayout) findViewById(R.id.lay_changjianwent);
        mRlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        mRlFalvshengming = (RelativeLayout) findViewById(R.id.rl_falvshengming);
        mTvVipStatus = (TextView) findViewById(R.id.tv_vip_status);
        mRlDangqianbanben = (RelativeLayout) findViewById(R.id.rl_dangqianbanben);
        mTvLogout = (TextView)findViewById(R.id.tv_logout);

        mLayClearCache = (RelativeLayout)findViewById(R.id.lay_clear_cache);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        // The size lookup is wrapped so that any exception, such as an unreadable folder, leaves
        // the cache label unchanged instead of stopping onCreate.
        try {
            String cacheSize = DataCleanManager.getCacheSize(new File(Config.BASE_SD_DIR));
            mTvCache.setText(cacheSize);
        } catch (Exception e) {
        }
        mLayDenglumima.setOnClickListener(this);
        lay_jiaoyimima.setOnClickListener(this);
        lay_zhanghaoanquan.setOnClickListener(this);
        mLayClearCache.setOnClickListener(this);

        mLayChangjianwent.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlFalvshengming.setOnClickListener(this);
        mRlDangqianbanben.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);

        // The label shows the version name with a "v" prefix, so a version name of 1.2.0 appears
        // as "v1.2.0".
        mTvVipStatus.setText("v" + SystemUtil.getVersionName(this));
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.shezhi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_denglumima:
                // The login-password row opens ForgetPwdActivity and passes flag 1 and a title
                // string in the bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                bundle.putString("title", "修改密码");
                launchActivity(ForgetPwdActivity.class, bundle);

                break;
            case R.id.lay_jiaoyimima:
                // The trade-password and account rows both depend on UserInfo.isRzbz(). When it
                // returns false, the user goes to CertificationActivity instead of the row's own
                // target.
                if (UserInfo.isRzbz()) {
                    checkTradePwdSet();
                } else {
                    launchActivity(CertificationActivity.class);
                }
                break;
            case R.id.lay_zhanghaoanquan:
                if (UserInfo.isRzbz()) {
                    launchActivity(UpdatePhoneInfoActivity.class);
                } else {
                    launchActivity(CertificationActivity.class);
                }
                break;
            case R.id.lay_clear_cache:
                // The cache is cleared on the click itself, and the label is set to the fixed text
                // "0.00MB" rather than measuring the folder again.
                DataCleanManager.cleanCustomCache(Config.BASE_SD_DIR);
                ToastUtil.makeCenterToast("清除成功");
                mTvCache.setText("0.00MB");
                break;
            case R.id.lay_changjianwent:
                // The three text-page rows all open SpanTextActivity and differ only in the
                // helpFlag string ("5", "4" or "3"). That screen posts the string to the server to
                // choose which content to show.
                bundle = new Bundle();
                bundle.putString("helpFlag","5");
                launchActivity(SpanTextActivity.class,bundle);
                break;
            case R.id.rl_about:
                bundle = new Bundle();
                bundle.putString("helpFlag","4");
                launchActivity(SpanTextActivity.class, bundle);
                break;
            case R.id.rl_falvshengming:
                bundle = new Bundle();
                bundle.putString("helpFlag","3");
                launchActivity(SpanTextActivity.class, bundle);
                break;
            case R.id.tv_logout:
                // User state is cleared before MainActivity starts with the "logout" extra set to
                // true. This activity is not finished here.
                UserInfo.logout();
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                intent.putExtra("logout", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否设置交易密码
     */
    private void checkTradePwdSet() {
        // The user id is posted to URLUtils.checkTradePwdSet asynchronously. A server or network
        // error message is shown as a centered toast.
        Map<String, String> par = new HashMap<>();
        par.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.checkTradePwdSet, par, new CallbackOk() {
            @Override
            public void onErrorMessage(int code, String msg) {
                ToastUtil.makeCenterToast(msg);
            }

            @Override
            public void onResponse(String response) {
                try {
                    // If data or data.state is missing, the JSON calls throw, the exception is
                    // only logged, and no screen opens. When parsing succeeds, PayPwdPhoneActivity
                    // is started for result with code 100.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                    String state = jsonObject.getString("state");
                    //跳转到手机号验证页面
                    Intent intent = new Intent(SettingActivity.this, PayPwdPhoneActivity.class);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so a RESULT_OK from any child
        // started for result closes the settings screen.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
