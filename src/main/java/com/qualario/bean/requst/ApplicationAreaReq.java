/*
 * Asks for one application area's merchants by queryKey, page number and page size.
 */
package com.qualario.bean.requst;

/**
 * 一类应用领域的商户：类别和分页
 */
public class ApplicationAreaReq extends BaseReqData {

	private String queryKey;
	/**
	 * pageNum is an int and never null, so Signature.getSign always signs it, even when unset, as
	 * pageNum=0.
	 */
	private int pageNum;
	private String pageSize;

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
