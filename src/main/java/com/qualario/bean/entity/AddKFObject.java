/*
 * Holds one list of ServiceNetWorkTypeList entries. Unlike the response types beside it, it does
 * not extend BaseResObject.
 */
package com.qualario.bean.entity;

import java.util.List;

public class AddKFObject {
	private List<ServiceNetWorkTypeList> serviceNetWorkTypeList;

	public List<ServiceNetWorkTypeList> getServiceNetWorkTypeList() {
		return serviceNetWorkTypeList;
	}

	public void setServiceNetWorkTypeList(
			List<ServiceNetWorkTypeList> serviceNetWorkTypeList) {
		this.serviceNetWorkTypeList = serviceNetWorkTypeList;
	}

}
