/*
 * Lazily created singleton that stores a login flag in a private SharedPreferences file, using the
 * application context so it does not hold an Activity. The constructor opens the file and keeps
 * one Editor; setLoginStatus writes through that editor and getLoginStatus reads back through the
 * same preferences object.
 */
package com.dortafen.perference;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualario.application.LYGApplication;

public class LYGPerference {

    private static LYGPerference manager;

    private LYGPerference() {
        mUserPreferences = LYGApplication.getAppContext().getSharedPreferences(USER_PREFERENCE_KEY, Context.MODE_PRIVATE);
        userEditor = mUserPreferences.edit();
    }

    /**
     * The instance is built on the first call; every later call returns that same object and its
     * shared editor.
     */
    public static LYGPerference getInstance() {
        if (manager == null) {
            manager = new LYGPerference();
        }
        return manager;
    }

    private SharedPreferences mUserPreferences;

    private SharedPreferences.Editor userEditor;

    private final String LOGIN_STATUS_KEY = "login_status_key";

    private final String USER_PREFERENCE_KEY = "user_preference_key";

    /**
     * 存储登录状态
     */
    public void setLoginStatus(boolean value) {
        userEditor.putBoolean(LOGIN_STATUS_KEY, value);
        // commit writes synchronously, so a getLoginStatus call made right after sees the new
        // value.
        userEditor.commit();
    }

    /**
     * 得到登录状态
     */
    public boolean getLoginStatus() {
        // Returns false until setLoginStatus has stored a value.
        return mUserPreferences.getBoolean(LOGIN_STATUS_KEY, false);
    }
}
