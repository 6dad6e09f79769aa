/*
 * Answers whether the device has a connected active network, by asking the connectivity service of
 * the application context.
 */
package com.TalraVik.lyg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetWorkUtils {

    /**
     * True when an active network is connected.
     */
    public static boolean networksConnect(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service no network can be reported, so the answer is false.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null info means there is no default network.
        return info != null && info.isConnected();
    }
}
