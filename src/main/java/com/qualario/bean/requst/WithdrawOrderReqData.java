/*
 * A withdrawal order: the way's code and name, the amount, and the number and holder name of the
 * account that receives the money.
 */
package com.qualario.bean.requst;

/**
 * 提现：方式、金额、收款账号和姓名
 */
public class WithdrawOrderReqData extends BaseReqData {

	private String payCode;
	private String payName;
	private String amount;
	/**
	 * channelAccountNo and channelAccountName name the receiving account in the chosen channel;
	 * like the other fields, both are text.
	 */
	private String channelAccountNo;
	private String channelAccountName;

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setChannelAccountNo(String channelAccountNo) {
		this.channelAccountNo = channelAccountNo;
	}

	public void setChannelAccountName(String channelAccountName) {
		this.channelAccountName = channelAccountName;
	}
}
