/*
 * Wraps an activity and the adapter found at construction to answer whether BLE is supported and
 * on, and to ask the user to turn it on.
 */
package com.pelnezo.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 蓝牙（BLE）状态工具。
 */
public class BluetoothUtils {

	/**
	 * 请求用户打开蓝牙时使用的 requestCode
	 */
	private static final int REQUEST_ENABLE_BT = 120;

	private final Activity mActivity;
	private final BluetoothAdapter mBluetoothAdapter;

	public BluetoothUtils(Activity activity) {
		mActivity = activity;
		BluetoothManager manager = (BluetoothManager) activity
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// The system BluetoothManager is tried first; if it or its adapter is missing, the default
		// adapter is used, which can itself be null.
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		if (adapter == null) {
			adapter = BluetoothAdapter.getDefaultAdapter();
		}
		mBluetoothAdapter = adapter;
	}

	/**
	 * 设备没有蓝牙时为 null
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public boolean isBluetoothLeSupported() {
		// Supported needs both an adapter and the BLE system feature; either missing gives false.
		return mBluetoothAdapter != null && mActivity.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothOn() {
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
	}

	/**
	 * 蓝牙未打开时，弹出系统界面请用户打开蓝牙；结果经 Activity.onActivityResult 以
	 * REQUEST_ENABLE_BT 返回。
	 */
	public void askUserToEnableBluetoothIfNeeded() {
		// Asks only when BLE is supported and still off, so an unsupported device never sees the
		// prompt.
		if (isBluetoothLeSupported() && !isBluetoothOn()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}
}
