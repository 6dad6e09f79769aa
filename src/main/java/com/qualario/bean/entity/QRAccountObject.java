/*
 * Response object extending BaseResObject, also marked Serializable, that holds one QR account
 * string.
 */
package com.qualario.bean.entity;

import java.io.Serializable;

public class QRAccountObject extends BaseResObject implements Serializable {

	private String qrAccount;//二维码的账户数字串

	public String getQrAccount() {
		return qrAccount;
	}

	public void setQrAccount(String qrAccount) {
		this.qrAccount = qrAccount;
	}
}
