/*
 * Pages through news by number and size; both are ints, so Signature.getSign signs an unset one as
 * 0.
 */
package com.qualario.bean.requst;

/**
 * 分页查询
 */
public class NewsReq extends BaseReqData {

	private int pageNum;
	private int pageSize;

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
