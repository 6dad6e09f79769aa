/*
 * Checks an SMS code for a mobile number.
 */
package com.qualario.bean.requst;

/**
 * 校验短信验证码：手机号、验证码和上一步的 authCode
 */
public class CheckVerifCodeReqData extends BaseReqData {

	private String mobileNo;
	private String verifyCode;
	/**
	 * authCode is the id that an earlier OperationReaData answer returned, passed back unchanged.
	 */
	private String authCode;

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
