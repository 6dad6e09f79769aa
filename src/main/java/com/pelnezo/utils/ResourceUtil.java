/*
 * Static lookups of resource ids by name and type through Resources.getIdentifier.
 */
package com.pelnezo.utils;

import android.content.Context;

import com.pelnezo.application.Initializer;

/**
 * 按名称查找资源 id（在应用自身的包中查找）；找不到时返回 0。
 * 单参数的方法使用 Initializer 中的全局 Application。
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	private static int getIdentifier(Context context, String name, String type) {
		// The package is the context's own, e.g. getDrawableId("icon") asks for drawable "icon" in
		// that package and gets 0 if none exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getStringId(String name) {
		// These single-argument forms take their context from Initializer.getApplication, so they
		// need no caller context.
		return getIdentifier(Initializer.getApplication(), name, "string");
	}

	public static int getId(String name) {
		return getIdentifier(Initializer.getApplication(), name, "id");
	}

	public static int getDrawableId(String name) {
		return getIdentifier(Initializer.getApplication(), name, "drawable");
	}

	public static int getRawId(String name) {
		return getIdentifier(Initializer.getApplication(), name, "raw");
	}
}
