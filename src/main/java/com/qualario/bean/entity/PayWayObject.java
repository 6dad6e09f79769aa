/*
 * Response object extending BaseResObject that holds a list of PayWayView entries.
 */
package com.qualario.bean.entity;

import java.util.List;

public class PayWayObject extends BaseResObject {

	private List<PayWayView> payWayList;

	public List<PayWayView> getPayWayList() {
		return payWayList;
	}

	public void setPayWayList(List<PayWayView> payWayList) {
		this.payWayList = payWayList;
	}

}
