package com.qualario.tools;

import android.content.Context;

import com.pelnezo.utils.CommonUtil;

/**
 * Whether WeChat is installed on this device.
 */
public class TestHasWX {

	public static boolean isWeixinAvilible(Context context) {
		return CommonUtil.isAppAvailable(context, "com.tencent.mm");
	}
}
