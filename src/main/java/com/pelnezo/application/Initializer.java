/*
 * Holds the process-wide Application that other classes use as their Context, plus one Initializer
 * instance that does version lookups, server host setup and origin storage. initialize must be
 * called first. It stores the Application and replaces the instance, which also resets the origin
 * to its default. Before that call, getApplication logs an error and returns null, and getInstance
 * returns null.
 */
package com.pelnezo.application;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.pelnezo.bls.BlsLocation;

public class Initializer {
    private static Application mApplication;

    public static void initialize(Application application) {
        mApplication = application;
        instance = new Initializer();
    }

    private static Initializer instance;

    public static Initializer getInstance(){
        return instance;
    }

    /**
     * 获取全局Context.你必须在这个方法之前,调用initialize()方法,我们建议你在Application类中调用这个类初始化!
     */
    public static Application getApplication() {
        if (null == mApplication){
            Log.e(Constants.LOG_TAG,"你必须在这个方法之前调用initialize()方法，我们建议你在Application类中调用这个类初始化！");
        }
        return mApplication;
    }

    public static void setInstance(Initializer instance) {
        Initializer.instance = instance;
    }

    /**
     * 获取当前版本号
     */
    public int getCurVersionCode(){

        int versionCode = 0;

        Application application = mApplication;

        // Any exception gives 0, including the NullPointerException raised if initialize has not
        // run.
        try {
            versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return versionCode;
    }

    /**
     * 获取当前版本名称
     */
    public String getCurVersionName(){

        // Returned only when the lookup throws; on success the value from the package info
        // replaces it.
        String versionName = "1.0.0";

        Application application = mApplication;

        try {
            versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return versionName;
        }

        return versionName;
    }

    /**
     * Does nothing unless both parts are non-empty. Only the ip is saved to preferences as the msp
     * URL, while the in-memory host becomes "ip:port", e.g. ip "h" with port "443" gives "h:443".
     */
    public void setHostAddress(String ip , String port){
        if ( !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
            Config.getIns().setMspUrl(ip);
            Config.setMspHost(String.format("%s:%s" , ip, port));
        }
    }

    /**
     * Held per instance, and initialize creates a new instance, so a value from setOrigin is lost
     * on a later initialize call.
     */
    private BlsLocation origin = new BlsLocation(120.0 , 30.0);

    public void setOrigin(BlsLocation blsLocation){
        origin = blsLocation;
    }

    public BlsLocation getOrigin(){
        return origin;
    }
}
