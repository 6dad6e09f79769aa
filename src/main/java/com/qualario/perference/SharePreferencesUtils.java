/*
 * Wraps SharedPreferences in save/read pairs, each pair bound to one named preferences file opened
 * in mode 0 (private). All values are strings. Each save uses commit(), which writes synchronously
 * and blocks the calling thread; its boolean result is ignored. Each read returns "" when the key
 * is absent, so a stored empty string looks the same as a missing one. readCloud and saveCloud
 * prefix the key with the number stored under "mobile" in common_file, which links them to
 * saveMobile.
 */
package com.qualario.perference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualario.application.LYGApplication;

/**
 * 轻量级存储工具
 *
 */
public class SharePreferencesUtils {
	/**
	 * These values are used as preferences file names; the key inside each file comes from the
	 * caller's name argument.
	 */
	public static final String COM_FILE_NAME = "common_file";
	public static final String IS_SUCCESS = "IsResult";
	public static final String DATE = "date";
	public static final String QRINFO = "qrInfo";
	public static final String COM_CODE_DATA="code_data";
	public static final String COM_RISK="code_risk";
	public static final String COM_CODE_LOAD="code_load";
	public static final String WX = "wx";
	public static final String CLOUD = "cloud";
	public static final String CARD = "card";
	public static final String RANDOM = "random";
	public static final String STATUS = "status";
	public static final String WINFO = "info";
	public static final String WKEY = "wkey";
	public static final String isSelect = "select";

	// 保存登陆信息
	public static void saveToken(Context mContext, String name, String text) {
		// A mode value of 0 is Context.MODE_PRIVATE. commit() writes before returning, so a
		// readToken call right after it sees the new value.
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				COM_CODE_LOAD, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取登陆信息
	public static String readToken(Context mContext, String name) {
		String name1 = "";
		// The result stays "" unless the code_load file holds the key.
		if (mContext.getSharedPreferences(COM_CODE_LOAD, 0) != null) {
			if (mContext.getSharedPreferences(COM_CODE_LOAD, 0).equals("")) {
				return name1;
			} else {
				SharedPreferences sharedata = mContext.getSharedPreferences(
						COM_CODE_LOAD, 0);
				if (sharedata.contains(name)) {
					name1 = sharedata.getString(name, "");
				}
			}
		}
		return name1;

	}
	//读取保存的手机号
	public static String readMobile(Context mContext, String name) {
		String name1 = "";
		SharedPreferences sharedata = mContext.getSharedPreferences(
				COM_FILE_NAME, 0);
		// The contains check makes a missing key return "" instead of a default chosen by the
		// caller.
		if (mContext.getSharedPreferences(COM_FILE_NAME, 0) != null
				&& sharedata.contains(name)) {
			name1 = sharedata.getString(name, "");
		}
		return name1;
	}
	//保存登陆的手机号
	public static void saveMobile(Context mContext, String name, String text) {
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				COM_FILE_NAME, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取IsResult中保存的值
	public static String readIsResult(Context mContext, String name) {
		String name1 = "";
		SharedPreferences sharedata = mContext.getSharedPreferences(
				IS_SUCCESS, 0);
		if (mContext.getSharedPreferences(IS_SUCCESS, 0) != null
				&& sharedata.contains(name)) {
			name1 = sharedata.getString(name, "");
		}
		return name1;
	}

	// 保存到IsResult
	public static void saveIsResult(Context mContext, String name, String text) {
		// The file name here is the string "IsResult", the value of IS_SUCCESS.
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				IS_SUCCESS, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取是不是微信登录
	public static String readwx(Context mContext, String name) {
		String name1 = "";
		SharedPreferences sharedata = mContext.getSharedPreferences(
				WX, 0);
		if (mContext.getSharedPreferences(WX, 0) != null
				&& sharedata.contains(name)) {
			name1 = sharedata.getString(name, "");
		}
		return name1;
	}

	// 保存是不是微信登录
	public static void savewx(Context mContext, String name, String text) {
		// Values are strings, so callers must agree on the text used to mark the login type.
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				WX, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取code_risk中保存的值
	public static String readRisk(Context mContext, String name) {
		String name1 = "";
		SharedPreferences sharedata = mContext.getSharedPreferences(
				COM_RISK, 0);
		if (mContext.getSharedPreferences(COM_RISK, 0) != null
				&& sharedata.contains(name)) {
			name1 = sharedata.getString(name, "");
		}
		return name1;
	}

	// 保存到code_risk
	public static void saveRisk(Context mContext, String name, String text) {
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				COM_RISK, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取当前手机号下保存的值，键名以手机号为前缀
	public static String readCloud(Context mContext, String name) {
		String name1 = "";
		// The key becomes the stored mobile plus name; for example, mobile "100" and name "card"
		// read key "100card". If no mobile is saved, readMobile returns "" and the bare name is
		// used. The mobile is read through the application context, while the cloud file itself
		// comes from mContext.
		String mobile=readMobile(LYGApplication.getAppContext(), "mobile");
		name=mobile+name;
		SharedPreferences sharedata = mContext.getSharedPreferences(
				CLOUD, 0);
		if (mContext.getSharedPreferences(CLOUD, 0) != null
				&& sharedata.contains(name)) {
			name1 = sharedata.getString(name, "");
		}
		return name1;
	}

	// 按当前手机号保存，键名以手机号为前缀
	public static void saveCloud(Context mContext, String name, String text) {
		// Saving before any mobile is stored writes the bare key. A read made after a mobile is
		// saved then looks under the prefixed key and will not find it.
		String mobile=readMobile(LYGApplication.getAppContext(), "mobile");
		name=mobile+name;
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				CLOUD, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取卡号信息
	public static String readCard_No(Context mContext, String name) {
		String name1 = "";
		SharedPreferences sharedata = mContext.getSharedPreferences(
				CARD, 0);
		if (mContext.getSharedPreferences(CARD, 0) != null
				&& sharedata.contains(name)) {
			name1 = sharedata.getString(name, "");
		}
		return name1;
	}

	// 保存卡号信息
	public static void saveCard_No(Context mContext, String name, String text) {
		// Writes to the "card" file, which is separate from the prefixed entries in the "cloud"
		// file.
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				CARD, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}

	/**
	 * Same logic as Constants.getAppVersionName: it returns "" for a missing or empty version name
	 * and swallows lookup exceptions.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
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
	//保存用户信息
	public static void saveInfo(Context mContext, String name, String text) {
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				WINFO, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取用户信息
	public static String readInfo(Context mContext, String name) {
		String name1 = "";
		// Reads from the "info" file, with the same empty-string result for an absent key as
		// readToken.
		if (mContext.getSharedPreferences(WINFO, 0) != null) {
			if (mContext.getSharedPreferences(WINFO, 0).equals("")) {
				return name1;
			} else {
				SharedPreferences sharedata = mContext.getSharedPreferences(
						WINFO, 0);
				if (sharedata.contains(name)) {
					name1 = sharedata.getString(name, "");
				}
			}
		}
		return name1;

	}
	//存储key
	public static void saveKey(Context mContext, String name, String text) {
		// Stored as plain text in the private "wkey" preferences file.
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				WKEY, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	// 读取key
	public static String readKey(Context mContext, String name) {
		String name1 = "";
		if (mContext.getSharedPreferences(WKEY, 0) != null) {
			if (mContext.getSharedPreferences(WKEY, 0).equals("")) {
				return name1;
			} else {
				SharedPreferences sharedata = mContext.getSharedPreferences(
						WKEY, 0);
				if (sharedata.contains(name)) {
					name1 = sharedata.getString(name, "");
				}
			}
		}
		return name1;

	}
	//存储二维码信息
	public static void saveQrInfo(Context mContext, String name, String text) {
		// The QR data is kept as a string under the caller's key in the "qrInfo" file.
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				QRINFO, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	//读取二维码信息
	public static String readQrInfo(Context mContext, String name) {
		String name1 = "";
		if (mContext.getSharedPreferences(QRINFO, 0) != null) {
			if (mContext.getSharedPreferences(QRINFO, 0).equals("")) {
				return name1;
			} else {
				SharedPreferences sharedata = mContext.getSharedPreferences(
						QRINFO, 0);
				if (sharedata.contains(name)) {
					name1 = sharedata.getString(name, "");
				}
			}
		}
		return name1;

	}
	//保存时间
	public static void saveDate(Context mContext, String name, String text) {
		// The time is stored as a string, so the caller chooses the format, and readDate returns
		// it unchanged.
		SharedPreferences.Editor sharedata = mContext.getSharedPreferences(
				DATE, 0).edit();
		sharedata.putString(name, text);
		sharedata.commit();
	}
	//读取时间
	public static String readDate(Context mContext, String name) {
		String name1 = "";
		// Returns "" when no time is stored under the key, so callers must handle the empty string
		// before parsing it.
		if (mContext.getSharedPreferences(DATE, 0) != null) {
			if (mContext.getSharedPreferences(DATE, 0).equals("")) {
				return name1;
			} else {
				SharedPreferences sharedata = mContext.getSharedPreferences(
						DATE, 0);
				if (sharedata.contains(name)) {
					name1 = sharedata.getString(name, "");
				}
			}
		}
		return name1;

	}
	
}
