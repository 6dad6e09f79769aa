/*
 * Static string check that treats only null and zero length as empty.
 */
package com.pelnezo.utils;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * null 或长度为 0 时为空；只含空格的字符串不算空
	 */
	public static boolean isStrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
