/*
 * Static string helpers: whitespace stripping built on megastrip, null-to-empty conversion,
 * reading a stream into a string, appending key=value pairs, and dropping trailing decimal zeros.
 */
package com.qualario.views;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Usual white spaces in oriental languages/ "Mega strip"
	 * 
	 * @param str - String to strip
	 * @param what - Characters to strip
	 * @param left - Strip from left
	 * @param right - Strip from right
	 * @return stripped string
	 */
	public static String megastrip(String str, boolean left, boolean right, String what) {

		if (str == null)
			return null;

		int forstart = 0;
		int forend = str.length() - 1;

		// Each loop moves an index inward while the character is in what; if every character
		// matches, the indexes cross and substring returns "".
		for (; left && forstart <= forend && (what.indexOf(str.charAt(forstart)) >= 0); forstart++);
		for (; right && forend >= forstart && (what.indexOf(str.charAt(forend)) >= 0); forend--);

		return str.substring(forstart, forend + 1);
	}

	/**
	 * Also covers the ideographic space and no-break spaces, which String.trim() keeps.
	 */
	public static final String WHITE_SPACES = " \r\n\t\u3000\u00a0\u2007\u202f";

	public static String lstrip(String str) {
		return megastrip(str, true, false, WHITE_SPACES);
	}

	public static String rstrip(String str) {
		return megastrip(str, false, true, WHITE_SPACES);
	}

	public static String strip(String str) {
		return megastrip(str, true, true, WHITE_SPACES);
	}

	public static final String EMPTY_STRING = "";

	public static String makeSafe(String s) {
		if (s == null)
			return EMPTY_STRING;
		else
			return s;
	}

	public static String stream2String(InputStream is, int maxLength) throws IOException {
		int read = 0;
		byte[] buffer = new byte[4096];
		int totalRead = 0;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// The first pass writes zero bytes, and the limit is checked per 4096-byte chunk, so
		// maxLength 5000 returns 8192 bytes; -1 reads to end of stream.
		do {
			bos.write(buffer, 0, read);
			totalRead += read;

			read = is.read(buffer, 0, buffer.length);
		} while ((-1 == maxLength || totalRead < maxLength) && read != -1);
		return bos.toString();
	}

	/**
	 * Leaves a trailing "&", e.g. "a=1&b=2&".
	 */
	public static void makeStr(StringBuffer sb, String key, String value) {
		sb.append(key);
		sb.append("=");
		sb.append(value);
		sb.append("&");
	}
	/**
	 * 使用java正则表达式去掉多余的.与0
	 * 
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s) {
		// Runs only when a dot appears after index 0: "1.500" → "1.5", "2.000" → "2".
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}
}
