/*
 * A request for one account's transactions, page by page, with every field held as text.
 */
package com.qualario.bean.requst;

/**
 * 账户明细：账户号和分页
 */
public class AccountTransDetailReqData extends BaseReqData {

	private String accountNo;
	/**
	 * If page or size is left null, Signature.getSign drops it from the signed text.
	 */
	private String page;
	private String size;

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
