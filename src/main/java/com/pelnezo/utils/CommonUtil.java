/*
 * Static helper that reports whether a package is installed.
 */
package com.pelnezo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具
 */
public final class CommonUtil {

	private CommonUtil() {
	}

	/**
	 * 指定包名的应用是否已安装（如微信 com.tencent.mm）
	 */
	public static boolean isAppAvailable(Context context, String packageName) {
		if (context == null) {
			return false;
		}
		try {
			// Flag 0 asks for no extra details; an unknown package throws NameNotFoundException,
			// which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
