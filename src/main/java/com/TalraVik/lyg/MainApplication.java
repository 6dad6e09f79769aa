package com.TalraVik.lyg;

import android.app.Application;
import android.content.Context;

import com.pelnezo.application.Initializer;
import com.qualario.common.BaseActivityManage;

/**
 * The application: holds the global context, starts the parking module's Initializer and the older
 * screens' image loader.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Initializer.initialize(this);
        BaseActivityManage.initImageLoader(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
