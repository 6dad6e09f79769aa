/*
 * A real-name authentication request with name, ID number, bank card number and mobile, each set
 * as text.
 */
package com.qualario.bean.requst;

/**
 * 实名认证：姓名、证件号、银行卡号和手机号
 */
public class RelaNameReqData extends BaseReqData {

	/**
	 * With every field set, Signature.getSign signs these in name order: appversion, bankcardNo,
	 * identificationCode, mobileNo, realName, udid, usersession.
	 */
	private String realName;
	private String identificationCode;
	private String bankcardNo;
	private String mobileNo;

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setIdentificationCode(String identificationCode) {
		this.identificationCode = identificationCode;
	}

	public void setBankcardNo(String bankcardNo) {
		this.bankcardNo = bankcardNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
}
