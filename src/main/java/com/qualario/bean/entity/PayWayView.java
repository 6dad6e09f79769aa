package com.qualario.bean.entity;

/**
 * 一种充值方式
 */
public class PayWayView {

	private String payCode;
	private String payName;
	private String icoUrl;

	public String getPayCode() {
		return payCode;
	}

	public String getPayName() {
		return payName;
	}

	public String getIcoUrl() {
		return icoUrl;
	}
}
