/*
 * Response object extending BaseResObject that carries the two strings returned for a recharge
 * order.
 */
package com.qualario.bean.entity;

public class ReChargeResObject extends BaseResObject {
	//APPID
	private String appId;
    //充值订单返回的调取客户端的订单详情
	private String orderInfo;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

}
