/*
 * Static helpers for form input: parsing "k=v&k=v" text into a map, length and pattern checks for
 * card numbers, user names, passwords, emails and mobile numbers, numeric tests, masking of phone,
 * account, name, ID and card numbers for display, date reformatting, and dividing whole-number
 * amount strings by 100. isRightLoginName reuses isEmailVaild, formatUserName reuses
 * isMobileNumber and formatPhoneNum, and isLoginPwd reuses checkComplex.
 */
package com.qualario.views;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static final String EMPTY_STRING = "";

	/**
	 * Splits on "&" and each pair at its first "=", so "a=1&b=&c" gives {a=1, b=} and drops c;
	 * values are not URL-decoded, a repeated key keeps its last value, and null input returns
	 * null.
	 */
	public static Map<String, Object> getParameterMap(String data) {
		Map<String, Object> map = null;
		if (data != null) {
			map = new HashMap<String, Object>();
			String[] params = data.split("&");
			for (int i = 0; i < params.length; i++) {
				int idx = params[i].indexOf("=");
				if (idx >= 0)
					map.put(params[i].substring(0, idx), params[i].substring(idx + 1));
			}
		}
		return map;
	}

	/**
	 * 判断是银行卡号
	 * 
	 * @param aCardNum
	 *            字符串
	 * @return
	 */
	public static boolean isBankCardNum(String aCardNum) {
		// Only ASCII spaces are removed before the 10–19 length check; the characters themselves
		// are not checked.
		String s = clearSpaces(aCardNum);
		Boolean isCardNun;
		if (s.length() >= 10 && s.length() <= 19) {
			isCardNun = true;
		} else {
			isCardNun = false;
		}
		return isCardNun;
	}

	/**
	 * 判断字符串长度是否在6~20位之外
	 * 
	 * @param aString
	 *            字符串
	 * 
	 * @return true : 长度在6~20位之外 false : 长度在6~20位之内
	 */
	public static boolean isUserName(String aString) {
		int len = aString.length();
		if (5 < len && len < 21) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isLoginPwd(String aString) {
		int len = aString.length();
		// Requires length 6–16 and at least two character classes from checkComplex, e.g. "abc123"
		// passes and "abcdef" fails.
		if (5 < len && len < 17) {
			if (checkComplex(aString) < 2) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 判断字符串是否为有效的登陆密码长度
	 * 
	 * @param aString
	 *            字符串
	 * 
	 * @return true : 有效 false : 无效
	 */
	public static boolean isLoginPwdLengthRight(String aString) {
		int len = aString.length();
		if (5 < len && len < 17) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts how many of three classes occur, 0–3: digits, cased letters, and everything else. A
	 * CJK character has no case and falls in the third class, and null gives 0.
	 */
	public static int checkComplex(String pwd) {
		if (pwd != null) {
			int length = pwd.length();
			int number = 0;
			int character = 0;
			int sign = 0;
			for (int i = 0; i <= length - 1; i++) {
				Character cc = pwd.charAt(i);
				boolean upper = Character.isUpperCase(cc);
				boolean lower = Character.isLowerCase(cc);
				boolean digit = Character.isDigit(cc);
				if (digit) {
					number += 1;
				} else if (upper || lower) {
					character += 1;
				} else {
					sign += 1;
				}
			}
			int times = 0;
			if (number > 0) {
				times += 1;
			}
			if (character > 0) {
				times += 1;
			}
			if (sign > 0) {
				times += 1;
			}
			return times;
		}
		return 0;
	}

	/**
	 * 根据数字位数判断
	 * 
	 * @param len
	 *            数字位数
	 * @return true : 位数不在2~16之间 false : 位数在2~16之间
	 */
	public static boolean isVaild(int len) {
		if (1 < len && len < 17) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断字符串是否包含中文
	 * 
	 * @param str
	 *            字符串
	 * 
	 * @return true : 有 false : 没有
	 */
	public static boolean isChinesrChar(String str) {
		// True when the default-charset encoding needs more bytes than there are chars, so any
		// multi-byte character, not only Chinese, makes it true.
		return str.length() < str.getBytes().length;
	}

	/**
	 * 判断字符串是否是邮件地址
	 * 
	 * @param aEmail
	 *            字符串
	 * 
	 * @return true : 是 false : 否
	 */
	public static boolean isEmailVaild(String aEmail) {
		Pattern pattern = Pattern
				.compile(
						"^\\w{6,20}$|^([0-9]{11})?$|^1\\d{10}$|^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(.[a-zA-Z0-9_-])+",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(aEmail);
		return matcher.matches();
	}

	/**
	 * 判断字符串是否是合法的手机号码
	 * 
	 * @param aTelNumber
	 *            字符串
	 * 
	 * @return true : 是 false : 否
	 */
	public static boolean isMobileNumber(String aTelNumber) {
		if (aTelNumber == null) {
			return false;
		}
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(aTelNumber);
		return m.matches();
	}

	/**
	 * 判断字符串是否空
	 * 
	 * @param aString
	 * 
	 * @return true : 空 false : 不空
	 */
	public static boolean isEmpty(String aString) {
		// trim() removes only chars up to U+0020, so "  " counts as empty while a run of U+3000
		// does not.
		return aString == null || EMPTY_STRING.equals(aString.trim());
	}

	/**
	 * 判断字符串是否非空
	 * 
	 * @param aString
	 * 
	 * @return true : 不空 false : 空
	 */
	public static boolean isNotEmpty(String aString) {
		return (aString != null) && !EMPTY_STRING.equals(aString.trim());
	}

	/**
	 * 判断是否是整数
	 * 
	 * @param aString
	 * 
	 * @return true : 是整数 false : 不是整数
	 */
	public static boolean isInteger(String aString) {
		boolean result = false;
		try {
			// Out-of-range input such as "3000000000" fails like non-digits do, and null also ends
			// in NumberFormatException, so it gives false.
			Integer.parseInt(aString);
			result = true;
		} catch (NumberFormatException e) {
			result = false;
		}
		return result;
	}

	public static boolean isDouble(String value) {
		boolean result = false;
		try {
			// Needs both a parseable double and a dot, so "5" gives false and "5.0" gives true.
			Double.parseDouble(value);
			if (value.contains(".")) {
				result = true;
			} else {
				result = false;
			}
		} catch (NumberFormatException e) {
			result = false;
		}
		return result;
	}

	/**
	 * 返回用户名
	 * 
	 * @param userName
	 *            用户名
	 * @return 非手机格式原样返回 手机格式 返回格式：前3位****后4位
	 */
	public static String formatUserName(String userName) {
		if (isMobileNumber(userName)) {
			return formatPhoneNum(userName);
		}
		return userName;
	}

	/**
	 * 返回用户客户号
	 * 
	 * @param account
	 *            客户号
	 * @return 返回格式：前3位****第8~11位
	 */
	public static String formatAccountNo(String account) {
		String result = "";
		if (!TextUtils.isEmpty(account) && account.length() >= 11) {
			String start = account.substring(0, 3);
			// Keeps indices 0–2 and 7–10, so "12345678901" → "123****8901"; characters past index
			// 10 are dropped and input shorter than 11 gives "".
			String end = account.substring(7, 11);
			result = start + "****" + end;
		}

		return result;
	}

	/**
	 * 返回用户手机号
	 * 
	 * @param aPhoneNum
	 * @return
	 */
	public static String formatPhoneNum(String aPhoneNum) {
		// Masks exactly like formatAccountNo.
		String result = "";
		if (!TextUtils.isEmpty(aPhoneNum) && aPhoneNum.length() >= 11) {
			String start = aPhoneNum.substring(0, 3);
			String end = aPhoneNum.substring(7, 11);
			result = start + "****" + end;
		}

		return result;
	}

	/**
	 * 用户真实姓名显示
	 * 
	 */
	public static String formatRealName(String dt) {
		if (!TextUtils.isEmpty(dt)) {
			// "abc" → "*bc"; null and "" come back unchanged.
			dt = "*" + dt.substring(1);
		}
		return dt;
	}

	/**
	 * 用户证件号显示
	 * 
	 */
	public static String formatIdentity(String dt) {
		if (dt != null && dt.length() >= 18) {
			// From 18 characters up, keeps the first 3, adds 14 asterisks and appends everything
			// from index 17 upper-cased; shorter or null input is returned as is.
			String last = dt.substring(17).toUpperCase();
			dt = dt.substring(0, 3) + "**************" + last;
		}
		return dt;
	}

	public static String formatCardNo(String cardNo) {
		if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
			// "6222001234" → "****1234"; input under four characters comes back unchanged.
			String end = cardNo.substring(cardNo.length() - 4, cardNo.length());
			return "****" + end;
		} else {
			return cardNo;
		}
	}

	/**
	 * 日期格式化成系统使用格式
	 */
	public static String formatDateStrToShortDateStr(String dt) {
		String str = "";
		try {
			if (dt != null && !"".equals(dt)) {
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
				// Rewrites "yyyy-MM-dd HH:mm:ss" as "yyyyMMddHHmmss"; null, empty or unparseable
				// input gives "".
				str = sdf2.format(sdf1.parse(dt));
			}
		} catch (ParseException e) {
		}
		return str;
	}

	/**
	 * 判断str是否为数字.
	 * 
	 * @param str
	 *            the str
	 * @return true, if is numeric
	 */
	public static boolean isNumeric(String str) {
		// Scans from the last character, so an empty string returns true; Character.isDigit also
		// accepts non-ASCII digits, and "-1" fails.
		int i = str.length();

		do {
			if (--i < 0)
				return true;
		} while (Character.isDigit(str.charAt(i)));

		return false;
	}

	/**
	 * 方法名：isLetter 描述：判断是否是字母 参数：字符串 返回值 True 是，False 否
	 */
	public static boolean isLetter(String s) {
		for (int i = 0; i < s.length(); i++) {
			// Accepts only the ASCII ranges A–Z (0x41–0x5A) and a–z (0x61–0x7A); empty input
			// returns true.
			if (!(s.charAt(i) >= 0x41 && s.charAt(i) <= 0x5A || s.charAt(i) >= 0x61 && s.charAt(i) <= 0x7A)) {
				return false;
			}
		}
		return true;
	}

	public static String clearSpaces(String aString) {
		return aString.replace(" ", "");
	}

	public static String changeFen2Yuan(String amount) throws Exception {
		// Only an optional minus and digits pass, then the value is divided exactly by 100: "150"
		// → "1.5", "100" → "1", "-5" → "-0.05".
		if (!amount.matches("\\-?[0-9]+")) {
			throw new Exception("金额格式有误");
		}
		return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
	}

	public static String formatPanBankName(String panBankName) {
		// Strings of 9 characters or more are cut to 9 and get "...", so a string of exactly 9
		// also gains the suffix.
		if (panBankName.length() >= 9)
			return panBankName.substring(0, 9) + "...";
		return panBankName;
	}

	public static boolean isRightLoginName(String nameStr) {
		// Passes on 6–20 word characters or on anything isEmailVaild accepts.
		Pattern p = Pattern.compile("^\\w{6,20}$");
		Matcher m = p.matcher(nameStr);
		boolean b = m.matches() || isEmailVaild(nameStr);
		return b;
	}
}
