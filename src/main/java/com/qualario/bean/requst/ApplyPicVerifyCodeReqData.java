/*
 * Sends the mobile number with the picture code the user typed, both as text, through setters
 * only.
 */
package com.qualario.bean.requst;

/**
 * 手机号和图片验证码
 */
public class ApplyPicVerifyCodeReqData extends BaseReqData {

	private String mobileNo;
	private String picVerifyCode;

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setPicVerifyCode(String picVerifyCode) {
		this.picVerifyCode = picVerifyCode;
	}
}
