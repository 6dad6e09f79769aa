/*
 * Registers a mobile number with its SMS code and a login password.
 */
package com.qualario.bean.requst;

/**
 * 注册：手机号、短信验证码和登录密码（加密）
 */
public class RegisterReqData extends BaseReqData {

	private String mobileNo;
	private String verifyCode;
	/**
	 * loginPwd holds the encrypted password, for example EncryptUtils.encrypt's result with
	 * Configure.public_key.
	 */
	private String loginPwd;

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
}
