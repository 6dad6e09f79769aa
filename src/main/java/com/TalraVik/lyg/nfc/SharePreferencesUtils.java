/*
 * Thin helpers over Android SharedPreferences. Each read/save pair uses its own private
 * preferences file, and reads return "" when the key is absent. Saves call commit, which writes
 * synchronously on the calling thread; its success result is ignored. The cloud pair prefixes
 * every key with the value stored under "mobile" in common_file, so that value decides which
 * account's cloud data is seen. Card serial lists are kept in a separate file as a count plus
 * indexed entries.
 */
package com.TalraVik.lyg.nfc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.TalraVik.lyg.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class SharePreferencesUtils {

	/**
	 * These names are passed to getSharedPreferences as file names. COM_FILE_NAME also holds the
	 * "mobile" value that readCloud and saveCloud use as a key prefix.
	 */
	public static final String COM_FILE_NAME = "common_file";

	public static final String COM_CODE_LOAD = "code_load";

	public static final String COM_CODE_DATA = "code_data";
	public static final String COM_RISK = "code_risk";
	public static final String CARD="card";
	public static final String RANDOM = "random";
	public static final String isSelect = "select";
	public static final String WX="wx";
    public static final String STATUS = "status";
    public static final String IS_SUCCESS = "IsResult";
    public static final String CLOUD = "cloud";
	public static String readToken(Context context, String key) {
		if (null == context.getSharedPreferences(COM_CODE_LOAD,
				Context.MODE_PRIVATE) && context.getSharedPreferences(COM_CODE_LOAD,
				Context.MODE_PRIVATE).equals("")){
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences(COM_CODE_LOAD,
				Context.MODE_PRIVATE);
		if (sp.contains(key)) {
			return sp.getString(key, "");
		} else {
			return "";
		}
	}

	public static void saveToken(Context context, String key, String code) {
		SharedPreferences sp = context.getSharedPreferences(COM_CODE_LOAD,
				Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, code);
		editor.commit();
	}

	public static String readMobile(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(COM_FILE_NAME,
				Context.MODE_PRIVATE);
		if (sp.contains(key)) {
			return sp.getString(key, "");
		} else {
			return "";
		}
	}

	/**
	 * Changing "mobile" here switches which set of cloud keys readCloud and saveCloud see.
	 */
	public static void saveMobile(Context context, String key, String code) {
		SharedPreferences sp = context.getSharedPreferences(COM_FILE_NAME,
				Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, code);
		editor.commit();
	}



    public static String readIsResult(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(IS_SUCCESS,
                Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            return sp.getString(key, "");
        } else {
            return "";
        }
    }

    public static void saveIsResult(Context context, String key, String code) {
        SharedPreferences sp = context.getSharedPreferences(IS_SUCCESS,
                Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, code);
        editor.commit();
    }



    public static String readwx(Context context,String key) {
	    SharedPreferences sp=context.getSharedPreferences(WX,Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            return sp.getString(key, "");
        } else {
            return "";
        }
    }

    public static void savewx(Context context, String key, String code) {
        SharedPreferences sp = context.getSharedPreferences(WX,
                Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, code);
        editor.commit();
    }
//save Risk
	public static String readRisk(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(COM_RISK,
				Context.MODE_PRIVATE);
		if (sp.contains(key)) {
			return sp.getString(key, "");
		} else {
			return "";
		}
	}

	public static void saveRisk(Context context, String key, String code) {
		SharedPreferences sp = context.getSharedPreferences(COM_RISK,
				Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, code);
		editor.commit();
	}

	/**
	 * Returns this app's versionName from the package manager, or "" when it is missing, empty or
	 * the lookup throws.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {

		}
		return versionName;
	}
	//lyg保存卡序列号
	public static void saveCardNo(Context context,String key,List<String> cardnolist){
		// All lists share the file EnvironDataList and a single count key EnvironNums. Saving
		// under a different key therefore replaces the count used by every list, and entries
		// beyond the new size are not removed.
		SharedPreferences sp = context.getSharedPreferences("EnvironDataList", Context.MODE_PRIVATE);
		// 首先将list的大小作为整个数据的key存入。
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("EnvironNums", cardnolist.size());
		// 然后将list遍历后，将数据主键对应存入。
		for (int i = 0; i <cardnolist.size() ; i++) {
			editor.putString(key + i, cardnolist.get(i));
		}
		editor.commit();
	}
	//lyg读取卡序列号
	public static List<String > readCardNo(Context context,String key){
		List<String >cardnolist=new ArrayList<String>();
		SharedPreferences sp = context.getSharedPreferences("EnvironDataList", Context.MODE_PRIVATE);

		// Reads EnvironNums entries from key+0 upward. An index with no stored string yields null
		// in the list, and nothing saved yields an empty list.
		int size=sp.getInt("EnvironNums", 0);
		// 遍历存入时的数据
		for (int i = 0; i <size ; i++) {
			cardnolist.add(sp.getString(key + i, null));
		}
		return cardnolist;
    }
    public  static  String readCard_No(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(CARD,
                Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            return sp.getString(key, "");
        } else {
            return "";
        }
    }
    public static void saveCard_No(Context context, String key, String code) {
        SharedPreferences sp = context.getSharedPreferences(CARD,
                Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, code);
        editor.commit();
    }

    public static String readCloud(Context context, String key) {
        // The key becomes mobile+key. Example: NFC_RECHARGE_RECORD_NUM with a stored mobile of "X"
        // is looked up as "XNFC_RECHARGE_RECORD_NUM". With no mobile stored, readMobile gives ""
        // and keys are used unprefixed.
        key = readMobile( MainApplication.getAppContext(),"mobile") + key;
        SharedPreferences sp = context.getSharedPreferences(CLOUD,
                Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            return sp.getString(key, "");
        } else {
            return "";
        }
    }

    public static void saveCloud(Context context, String key, String code) {
        // Uses the same prefix as readCloud, so a value can be read back only while the same
        // mobile value is stored.
        key = readMobile( MainApplication.getAppContext(),"mobile") + key;
        SharedPreferences sp = context.getSharedPreferences(CLOUD,
                Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, code);
        editor.commit();
    }
}
