package com.TalraVik.lyg.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.TalraVik.lyg.activity.CarCodeActivity;
import com.TalraVik.lyg.activity.CertificationActivity;
import com.TalraVik.lyg.activity.LoginActivity;
import com.TalraVik.lyg.activity.ScavengingActivity;
import com.TalraVik.lyg.bean.UserInfo;

/**
 * Base of the app's screens: typed view lookup, screen launching and the ride-code entry that the
 * scan tab and the more-apps grid share. Subclasses call setContentView themselves and register
 * with EventBus themselves, so nothing of that happens here.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * findViewById with the cast done by the caller's type, e.g. {@code TextView tv = getView(id)}.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    protected void launchActivity(Class<?> cls) {
        launchActivity(cls, null);
    }

    /**
     * Starts cls with the bundle's entries as intent extras, so the target reads them through
     * getIntent().getStringExtra(..) and the like.
     */
    protected void launchActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * The ride-code entry (扫码乘车), gated the same way as the home module with code 2: without a
     * login the login screen opens; without certification the certification screen opens; with a
     * validated QR account the car code screen opens, otherwise the account opening screen.
     */
    public void scanCar() {
        if (UserInfo.isLogin()) {
            if (!UserInfo.isRzbz()) {
                launchActivity(CertificationActivity.class);
            } else {
                if (UserInfo.isValidationQrCode()) {
                    launchActivity(CarCodeActivity.class);
                } else {
                    launchActivity(ScavengingActivity.class);
                }
            }
        } else {
            launchActivity(LoginActivity.class);
        }
    }
}
