/*
 * The merchants of one application area as QrAppAreaList items, beside the inherited error fields.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 一类应用领域的商户列表
 */
public class QRAppAreaResData extends BaseResObject {

	private List<QrAppAreaList> qrAppAreaList;

	public List<QrAppAreaList> getQrAppAreaList() {
		return qrAppAreaList;
	}
}
