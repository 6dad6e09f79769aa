/*
 * Carries the fields for either real-name check; a caller sets only those its check needs.
 */
package com.qualario.bean.requst;

/**
 * 实名信息校验：手机号、证件号、银行卡号，或交易密码
 */
public class CheckRealNameReqData extends BaseReqData {

	private String mobileNo;
	private String certNo;
	private String bankCardCode;
	/**
	 * Signature.getSign skips null or empty fields, so the sign covers only the fields that were
	 * set.
	 */
	private String tradePwd;

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setBankCardCode(String bankCardCode) {
		this.bankCardCode = bankCardCode;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}
}
