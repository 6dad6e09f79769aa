/*
 * Static pass-throughs to android.util.Log at info and error level, using the caller's tag
 * unchanged.
 */
package com.pelnezo.utils;

import android.util.Log;

/**
 * 日志输出，包装 android.util.Log；空消息记为 "null"，不会因 null 抛出异常
 */
public final class Logger {

	private Logger() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
