/*
 * The service outlets of one category as a QRServiceNetwork list, beside the inherited error
 * fields.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 一类服务网点的列表
 */
public class QRServiceNetworkResData extends BaseResObject {

	private List<QRServiceNetwork> qrServiceNetworkList;

	public List<QRServiceNetwork> getQrServiceNetworkList() {
		return qrServiceNetworkList;
	}
}
