/*
 * Serializable holder of one service network entry: its type, its name (in the field spelled
 * networdName) and its address, all strings.
 */
package com.qualario.bean.entity;

import java.io.Serializable;

public class QRServiceNetwork implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or passed instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -2966828812642900532L;
	private String networkType;
	private String networdName;
	private String address;

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getNetwordName() {
		return networdName;
	}

	public void setNetwordName(String networdName) {
		this.networdName = networdName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
