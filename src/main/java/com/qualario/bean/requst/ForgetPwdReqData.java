/*
 * Resets a password using the authCode from the code check, plus certNo and bankCardNo where the
 * reset needs them.
 */
package com.qualario.bean.requst;

/**
 * 重设密码：新密码（加密）、authCode，交易密码另需证件号和银行卡号
 */
public class ForgetPwdReqData extends BaseReqData {

	/**
	 * loginPwd takes the password already encrypted, as EncryptUtils.encrypt returns it with
	 * Configure.public_key.
	 */
	private String loginPwd;
	private String authCode;
	private String certNo;
	private String bankCardNo;

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
}
