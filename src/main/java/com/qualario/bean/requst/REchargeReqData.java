/*
 * Recharges the account with the chosen way's code and name, as PayWayView holds them, and the
 * amount as text such as "10.00".
 */
package com.qualario.bean.requst;

/**
 * 账户充值：充值方式和金额
 */
public class REchargeReqData extends BaseReqData {

	private String payCode;
	private String payName;
	private String amount;

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
