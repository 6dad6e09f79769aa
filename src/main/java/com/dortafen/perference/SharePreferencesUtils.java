/*
 * Static helpers that read and write string values in private SharedPreferences files, one file
 * per kind of data: token, mobile, result flag, wx, risk, cloud and card. Each read/save pair
 * opens its own file, so the same key used with two different pairs never collides. Each read
 * returns an empty string when the key is absent, and each save commits synchronously. The cloud
 * pair prefixes keys with the mobile value that saveMobile stored under "mobile", so those pairs
 * depend on that entry. getAppVersionName reads the package version and falls back to an empty
 * string.
 */
package com.dortafen.perference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualario.application.LYGApplication;

public class SharePreferencesUtils {
    /**
     * 存储路径
     */
    public static final String COM_FILE_NAME = "common_file";
    /**
     * Preference file names: COM_FILE_NAME holds the mobile entry, COM_CODE_LOAD the tokens and
     * COM_RISK the risk values.
     */
    public static final String COM_CODE_DATA = "code_data";
    public static final String COM_CODE_LOAD = "code_load";
    public static final String COM_RISK = "code_risk";

    /**
     * These are also used as preference file names, not as keys: IS_SUCCESS, WX, CLOUD and CARD
     * each name their own file.
     */
    public static final String IS_SUCCESS = "IsResult";
    public static final String WX = "wx";
    public static final String CLOUD = "cloud";
    public static final String CARD = "card";
    /**
     * 存储key
     */
    public static final String STATUS = "status";
    public static final String RANDOM = "random";
    public static final String isSelect = "select";


    /**
     * Load Token
     */
    public static String readToken(Context m, String key) {
        // Token values live in the COM_CODE_LOAD file; an empty string is returned whenever no
        // value is found.
        String token = "";
        if (m.getSharedPreferences(COM_CODE_LOAD,
                Activity.MODE_PRIVATE) == null
                && m.getSharedPreferences(COM_CODE_LOAD,
                Activity.MODE_PRIVATE).equals("")) {
            return token;
        }

        SharedPreferences sharedata = m.getSharedPreferences(COM_CODE_LOAD,
                Activity.MODE_PRIVATE);
        // The contains check plus the "" default both make a missing key come back as an empty
        // string rather than null.
        if (sharedata.contains(key)) {
            token = sharedata.getString(key, "");
        }
        return token;
    }

    /**
     * Writes into the same COM_CODE_LOAD file that readToken reads, so the key names must match
     * between the two calls.
     */
    public static void saveToken(Context m, String key, String vau) {
        SharedPreferences sharedata = m.getSharedPreferences(COM_CODE_LOAD,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        edit.putString(key, vau);
        edit.commit();
    }


    /**
     * Mobile
     */
    public static String readMobile(Context m, String key) {
        // Mobile values share the COM_FILE_NAME file; readCloud and saveCloud read the "mobile"
        // key from here to build their prefixed keys.
        SharedPreferences sharedata = m.getSharedPreferences(COM_FILE_NAME,
                Activity.MODE_PRIVATE);
        String phone = "";
        if (sharedata.contains(key)) {
            phone = sharedata.getString(key, "");
        }
        return phone;
    }

    public static void saveMobile(Context m, String key, String vau) {
        SharedPreferences sharedata = m.getSharedPreferences(COM_FILE_NAME,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        edit.putString(key, vau);
        edit.commit();
    }


    /**
     * IsResult
     */
    public static String readIsResult(Context m, String key) {
        SharedPreferences sharedata = m.getSharedPreferences(IS_SUCCESS,
                Activity.MODE_PRIVATE);
        String result = "";
        if (sharedata.contains(key)) {
            result = sharedata.getString(key, "");
        }
        return result;
    }

    public static void saveIsResult(Context m, String key, String vau) {
        SharedPreferences sharedata = m.getSharedPreferences(IS_SUCCESS,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        edit.putString(key, vau);
        edit.commit();
    }


    /**
     * WX
     */
    public static String readwx(Context m, String key) {
        SharedPreferences sharedata = m.getSharedPreferences(WX,
                Activity.MODE_PRIVATE);
        String ok = "";
        if (sharedata.contains(key)) {
            ok = sharedata.getString(key, "");
        }
        return ok;
    }

    public static void savewx(Context m, String key, String vau) {
        SharedPreferences sharedata = m.getSharedPreferences(WX,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        edit.putString(key, vau);
        edit.commit();
    }


    /**
     * Risk
     */
    public static String readRisk(Context m, String key) {
        SharedPreferences sharedata = m.getSharedPreferences(COM_RISK,
                Activity.MODE_PRIVATE);
        String risk = "";
        if (sharedata.contains(key)) {
            risk = sharedata.getString(key, "");
        }
        return risk;
    }

    public static void saveRisk(Context m, String key, String vau) {
        SharedPreferences sharedata = m.getSharedPreferences(COM_RISK,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        edit.putString(key, vau);
        edit.commit();
    }


    /**
     * Cloud
     */
    public static String readCloud(Context m, String key) {
        // The mobile number is always read through the application context, even when m is a
        // different Context.
        String mobile = readMobile(LYGApplication.getAppContext(), "mobile");
        // Prefixing scopes cloud values per stored mobile: with mobile "abc" and key "x", the
        // stored key is "abcx". With no mobile saved, the prefix is "" and the key is unchanged.
        key = mobile + key;
        SharedPreferences sharedata = m.getSharedPreferences(CLOUD, Activity.MODE_PRIVATE);
        String cloud = "";
        if (sharedata.contains(key)) {
            cloud = sharedata.getString(key, "");
        }
        return cloud;
    }

    public static void saveCloud(Context m, String key, String vau) {
        // Must build the key the same way as readCloud. Changing the stored mobile between a save
        // and a read makes the earlier value unreachable under the new prefix.
        String mobile = readMobile(LYGApplication.getAppContext(), "mobile");
        key = mobile + key;
        SharedPreferences sharedata = m.getSharedPreferences(CLOUD, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        edit.putString(key, vau);
        edit.commit();
    }


    /**
     * CardNo
     */
    public static String readCard_No(Context m, String key) {
        // Card values live in their own CARD file, with no mobile prefix, unlike the cloud pair.
        SharedPreferences sharedata = m.getSharedPreferences(CARD, Activity.MODE_PRIVATE);
        String cloud = "";
        if (sharedata.contains(key)) {
            cloud = sharedata.getString(key, "");
        }
        return cloud;
    }

    public static void saveCard_No(Context m, String key, String vau) {
        SharedPreferences sharedata = m.getSharedPreferences(CARD, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        edit.putString(key, vau);
        edit.commit();
    }

    /**
     * Looks up this app's own package with no extra flags and returns its versionName.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName is normalized to "", so callers never receive null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        // Any lookup exception is swallowed, leaving versionName at its initial "".
        return versionName;
    }

}
