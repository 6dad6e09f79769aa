package com.qualario.views;

import android.text.TextUtils;

public class ValidatyUtils {

	/**
	 * 登录名验证：字母开头，6~31位字符：0-9/a-zA-Z
	 * 
	 * @param userName
	 * @return
	 */
	public static boolean checkUserName(String userName) {
		boolean result = false;
		if (!TextUtils.isEmpty(userName)) {
			String reg = "[a-zA-Z][a-zA-Z0-9]{5,30}";
			if (userName.matches(reg)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 验证中文姓名
	 * 
	 * @param userName
	 * @return
	 */
	public static boolean checkName(String userName) {
		boolean result = false;
		if (!TextUtils.isEmpty(userName)) {
			String reg = "[\u4e00-\u9fa5]{2,5}(?:·[\u4e00-\u9fa5]{2,5})*";
			if (!userName.matches(reg)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 验证是否包含特殊字符【0-9a-zA-Z\u4e00-\u9fa5】
	 * 
	 * @param userName
	 * @return
	 */
	public static boolean checkTaiTou(String userName) {
		boolean result = false;
		if (!TextUtils.isEmpty(userName)) {
			String reg = "^[0-9a-zA-Z\u4e00-\u9fa5]{1,30}$";
			if (!userName.matches(reg)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 验证密码
	 * 
	 * @param pwd
	 * @return
	 */
	public static boolean checkpwd(String pwd) {
		boolean result = false;
		if (!TextUtils.isEmpty(pwd)) {
			String reg = "[0-9]{6}";
			if (!pwd.matches(reg)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 验证城市一卡通的银行号
	 * 
	 * @param pwd
	 * @return
	 */
	public static boolean checkCityCarPassNum(String pwd) {
		boolean result = false;
		if (!TextUtils.isEmpty(pwd)) {
			String reg = "[0-9]{16}";
			if (!pwd.matches(reg)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 验证登录密码
	 * 
	 * @param psw
	 * @return 包含数字、字母（区分大小写）、特殊字符（除控制字符“\n”等）
	 */
	public static boolean checkPassWord(String psw) {
		boolean result = false;
		if (!TextUtils.isEmpty(psw)) {
			String regx = "^(((?=.*[\\u0000-\\u0040\\u005B-\\u0060\\u007B-\\u00ff])(?=.*[a-zA-Z]))(?=.*\\w)|(((?=.*\\d)(?=.*[\0-/:-\u00ff]))))[\0-\u00ff]{6,16}$";
			if (psw.matches(regx)) {
				// 过滤纯数字和纯字母
				if (!psw.matches("[0-9]+")) {
					if (!psw.matches("[a-zA-Z]+")) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 验证交易密码
	 * 
	 * @param psw
	 * @return 6位，不为连续数字或相同数字
	 */
	public static boolean checkPayPassWord(String psw) {
		boolean result = false;
		if (!TextUtils.isEmpty(psw)) {
			String reg = "[0-9]{6}";
			if (psw.matches(reg)) {
				if (!"0123456789".contains(psw)) {
					if (!"9876543210".contains(psw)) {
						if (!isAllsame(psw)) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	private static boolean isAllsame(String psw) {
		boolean result = false;
		Character first = psw.charAt(0);// 得到第一个字符
		for (int i = 0; i < psw.length(); i++) {
			if (first.equals(psw.charAt(i))) {
			} else {
				return result;
			}
		}
		result = true;
		return result;
	}

}
