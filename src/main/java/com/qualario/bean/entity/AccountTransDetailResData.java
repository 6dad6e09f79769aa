/*
 * Response object extending BaseResObject with one list of AccountTransDetail records, stored and
 * returned as given.
 */
package com.qualario.bean.entity;

import java.util.List;

public class AccountTransDetailResData extends BaseResObject {
	private List<AccountTransDetail> dataList;
	private static final long serialVersionUID = 1L;

	public List<AccountTransDetail> getDataList() {
		return dataList;
	}

	public void setDataList(List<AccountTransDetail> dataList) {
		this.dataList = dataList;
	}
}
