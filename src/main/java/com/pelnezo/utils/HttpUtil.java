/*
 * Static check of whether the device has a connected network.
 */
package com.pelnezo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public final class HttpUtil {

	private HttpUtil() {
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context == null) {
			return false;
		}
		// Uses the application context so the service lookup does not depend on the caller's
		// component.
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and thus false.
		return info != null && info.isConnected();
	}
}
