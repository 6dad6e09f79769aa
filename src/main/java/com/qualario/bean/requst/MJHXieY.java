/*
 * A request holding one queryKey, which picks the content to fetch.
 */
package com.qualario.bean.requst;

/**
 * 按 queryKey 查询一项内容
 */
public class MJHXieY extends BaseReqData {

	private String queryKey;

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}
}
