/*
 * Keeps at most one progress dialog in a static field, with both methods synchronized on the
 * class.
 */
package com.pelnezo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框：show 时关闭上一个再显示新的，cancel 关闭当前的。
 */
public final class LoadingUtil {

	private static ProgressDialog sDialog;

	private LoadingUtil() {
	}

	public static synchronized void show(Context context, int stringResId) {
		cancel();
		// A finishing activity gets no new dialog, since its window is going away.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage(context.getString(stringResId));
		dialog.show();
		sDialog = dialog;
	}

	public static synchronized void cancel() {
		if (sDialog != null) {
			try {
				if (sDialog.isShowing()) {
					sDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// 所属窗口已销毁
				e.printStackTrace();
			}
			// Cleared even when dismiss threw, so the next show starts fresh.
			sDialog = null;
		}
	}
}
