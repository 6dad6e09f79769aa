/*
 * Logs in with a mobile number and the SMS code sent to it, with no password field.
 */
package com.qualario.bean.requst;

/**
 * 快捷登录：手机号和短信验证码
 */
public class QuickLoginREqData extends BaseReqData {

	private String mobileNo;
	private String verifyCode;

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
