package com.TalraVik.lyg.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.TalraVik.lyg.MainApplication;

/**
 * Key/value store of the app over the application's default SharedPreferences. The preferences
 * are looked up on every call through the application context, so no Context is passed in.
 */
public class PreferenceUtil {

    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private PreferenceUtil() {
    }

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
    }

    public void putPreferences(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putPreferences(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The stored string, or def when the key was never stored.
     */
    public String getPreferences(String key, String def) {
        return prefs().getString(key, def);
    }

    /**
     * The stored int, or def when the key was never stored.
     */
    public int getPreferences(String key, int def) {
        return prefs().getInt(key, def);
    }
}
