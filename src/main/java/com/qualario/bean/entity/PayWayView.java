/*
 * One recharge way: its code, name and icon URL.
 */
package com.qualario.bean.entity;

import java.io.Serializable;

/**
 * 一种充值方式
 */
public class PayWayView implements Serializable {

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

	/**
	 * Unlike most answer beans it also has setters, so code can build one itself instead of only
	 * reading one from an answer.
	 */
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public void setIcoUrl(String icoUrl) {
		this.icoUrl = icoUrl;
	}
}
