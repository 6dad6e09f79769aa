/*
 * Shows and hides one app-wide loading dialog and checks connectivity, closing that dialog when
 * the network is down. The static alertLoading field is shared by every caller: showProgress
 * replaces it, closeWaiteDialog dismisses it, and both network checks show a short toast and call
 * closeWaiteDialog when they find no connection.
 */
package com.qualario.app.open.sdk.net.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.TalraVik.lyg.R;

public class UmpHttpProgress {
	/**
	 * Only the dialog made by the latest showProgress call is tracked, whatever Context it was
	 * built from.
	 */
	private static AlertDialog alertLoading;

	public AlertDialog getAlertLoading() {
		return alertLoading;
	}

	/**
	 * A dialog that is still showing is dismissed first, so two overlapping calls leave only one
	 * dialog on screen.
	 */
	public static void showProgress(Context context) {
		if (alertLoading != null && alertLoading.isShowing()) {
			alertLoading.dismiss();
		}

		alertLoading = new AlertDialog.Builder(context).create();
		alertLoading.setCancelable(false);
		alertLoading.setCanceledOnTouchOutside(false);
		alertLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		alertLoading.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		alertLoading.show();
		// The layout goes onto the window only after show(), once the dialog's window content has
		// been set up.
		alertLoading.getWindow().setContentView(
				R.layout.plugin_unionpay_dialog_loading);
	}

	public static void closeWaiteDialog(Context mContext) {
		if (alertLoading != null && alertLoading.isShowing() == true) {
			Log.i("用于程序取消进度条时，取消网络响应", "");
			alertLoading.dismiss();
		}
	}

	/**
	 * Returns true only when there is an active network that is connected and in state CONNECTED.
	 * With no active network it returns false silently; the toast and dialog close happen only in
	 * the else branch.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				NetworkInfo.State state = info.getState();
				if (state == NetworkInfo.State.CONNECTED) {
					connected = true;
				} else {
					Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show();
					closeWaiteDialog(context);
				}
			}
		}
		return connected;
	}

	public static void isNetWork(Context mContext) {
		ConnectivityManager conMan = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conMan.getNetworkInfo(0); // mobile ３G数据
		NetworkInfo wifi = conMan.getNetworkInfo(1); // wifi
		// The warning and dialog close happen only when neither mobile nor Wi-Fi is up. Nothing is
		// returned, so callers learn the result only through the toast.
		if ((mobile == null || !mobile.isConnected())
				&& !wifi.isConnected()) {
			Toast.makeText(mContext, "网络不给力哦！", Toast.LENGTH_SHORT).show();
			closeWaiteDialog(mContext);
		}
	}

}
