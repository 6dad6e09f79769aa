package com.TalraVik.lyg.activity;

import android.os.Bundle;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.fragment.PwdLoginFragment;
import com.TalraVik.lyg.view.CTitleBar;

/**
 * 登录
 * Hosts PwdLoginFragment, which does the login and closes this screen. Callers that start it for a
 * result get RESULT_OK when the user is logged in on closing, RESULT_CANCELED otherwise.
 */
public class LoginActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * The login screen last created and not yet destroyed, so the register screen can close it after registering.
     */
    public static LoginActivity mInstance;

    /**
     * 1 when the screen was opened after a logout, so a login goes back to the home screen.
     */
    private int isLoginout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mInstance = this;
        isLoginout = getIntent().getIntExtra("isLoginout", 0);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_container, PwdLoginFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("登录");
    }

    public int getIsLoginout() {
        return isLoginout;
    }

    @Override
    public void finish() {
        setResult(UserInfo.isLogin() ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
