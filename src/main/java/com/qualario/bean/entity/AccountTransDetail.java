/*
 * One transaction in an account's history, all held as text: order id, time, real amount, type,
 * payment way and checked status, read through getters only.
 */
package com.qualario.bean.entity;

/**
 * 账户明细的一笔交易
 */
public class AccountTransDetail {

	private String orderId;
	private String addTime;
	private String amountReal;
	private String tranType;
	private String payName;
	private String checkedStatus;

	public String getOrderId() {
		return orderId;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getAmountReal() {
		return amountReal;
	}

	public String getTranType() {
		return tranType;
	}

	public String getPayName() {
		return payName;
	}

	public String getCheckedStatus() {
		return checkedStatus;
	}
}
