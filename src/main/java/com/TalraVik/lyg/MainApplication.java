package com.TalraVik.lyg;

import android.app.Application;
import android.content.Context;

import com.pelnezo.application.Initializer;

/**
 * The application: holds the global context and starts the parking module's Initializer.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Initializer.initialize(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
