/*
 * Asks for an SMS code to be sent to mobileNo, with the smsCode field set alongside.
 */
package com.qualario.bean.requst;

/**
 * 申请短信验证码：手机号（smsCode 为短信类型）
 */
public class ApplyVerifyCodeReqData extends BaseReqData {

	private String mobileNo;
	private String smsCode;

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
}
