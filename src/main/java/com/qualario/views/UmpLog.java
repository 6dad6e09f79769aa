package com.qualario.views;

import android.util.Log;

/**
 * Log lines of the older screens. i(tag, msg) writes at most one log line's worth of msg and says
 * how many characters it wrote, so a long text goes out in pieces.
 */
public class UmpLog {

    private static final String TAG = "UmpLog";
    private static final int LINE = 3000;

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static int i(String tag, String msg) {
        String part = msg.length() > LINE ? msg.substring(0, LINE) : msg;
        Log.i(tag, part);
        return part.length();
    }
}
