/*
 * One withdrawal way, with its code, name and iocUrl, read through getters only.
 */
package com.qualario.bean.entity;

/**
 * 一种提现方式
 */
public class WithdrawWayList {

	private String payCode;
	private String payName;
	private String iocUrl;

	public String getPayCode() {
		return payCode;
	}

	public String getPayName() {
		return payName;
	}

	public String getIocUrl() {
		return iocUrl;
	}
}
