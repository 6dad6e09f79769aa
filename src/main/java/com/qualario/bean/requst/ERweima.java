/*
 * A response type extending BaseResObject. It carries the QR code info, the key used to produce
 * the QR code and an offline count. The count is a String, so callers must parse it.
 */
package com.qualario.bean.requst;

import com.qualario.bean.entity.BaseResObject;

public class ERweima extends BaseResObject {

	/**
	 * 二维码
	 */
	private String qrInfo;
	/**
	 * 产生二维码所需秘钥key
	 */
	private String key;
	/**
	 * 离线条数
	 */
	private String offlineNum;

	public String getQrInfo() {
		return qrInfo;
	}

	public void setQrInfo(String qrInfo) {
		this.qrInfo = qrInfo;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getOfflineNum() {
		return offlineNum;
	}

	public void setOfflineNum(String offlineNum) {
		this.offlineNum = offlineNum;
	}
}
