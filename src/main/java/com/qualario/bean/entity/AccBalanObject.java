/*
 * An account's balance answer: amount and account id as text, beside the inherited error fields.
 */
package com.qualario.bean.entity;

/**
 * 账户余额：余额和账户号
 */
public class AccBalanObject extends BaseResObject {

	private String amount;
	private String accountId;

	public String getAmount() {
		return amount;
	}

	public String getAccountId() {
		return accountId;
	}
}
