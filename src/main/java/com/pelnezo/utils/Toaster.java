/*
 * Shows short or long toasts from any thread using the application context, posting through a
 * main-looper handler when called off the main thread.
 */
package com.pelnezo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示框。网络回调等会在后台线程调用，所以提示一律投递到主线程显示。
 */
public final class Toaster {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private Toaster() {
	}

	public static void showShort(Context context, int resId) {
		if (context == null) {
			return;
		}
		// The resource is turned into text here, on the calling thread, before show decides where
		// to display it.
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, int resId) {
		if (context == null) {
			return;
		}
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	private static void show(Context context, final String text, final int duration) {
		if (context == null || text == null) {
			return;
		}
		// The application context is captured so a posted toast holds no activity.
		final Context appContext = context.getApplicationContext();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(appContext, text, duration).show();
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(appContext, text, duration).show();
				}
			});
		}
	}
}
