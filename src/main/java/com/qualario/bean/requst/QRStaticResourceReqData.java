/*
 * Asks for one category of service outlets by queryKey and page; unlike in ApplicationAreaReq,
 * pageNum is text here, so an unset one drops out of the sign.
 */
package com.qualario.bean.requst;

/**
 * 服务网点：类别和分页
 */
public class QRStaticResourceReqData extends BaseReqData {

	private String queryKey;
	private String pageNum;
	private String pageSize;

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
