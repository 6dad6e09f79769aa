/*
 * WeChat payment parameters from a decrypted recharge order, all kept as text and read through
 * getters only.
 */
package com.qualario.bean.entity;

/**
 * 微信支付参数（充值订单解密后）
 */
public class LWXPay {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * The field is called packages because package is a reserved word in Java.
	 */
	private String packages;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackages() {
		return packages;
	}

	public String getSign() {
		return sign;
	}
}
