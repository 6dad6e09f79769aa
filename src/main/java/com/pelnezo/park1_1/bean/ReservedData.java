/*
 * Serializable pair of strings, identification code and owner, with plain accessors and no checks,
 * so either may be null.
 */
package com.pelnezo.park1_1.bean;

import java.io.Serializable;

/**
 * 预约车位时交给网页的用户信息：{"identificationCode":..., "owner":...}
 */
public class ReservedData implements Serializable {

	private String identificationCode;
	private String owner;

	public String getIdentificationCode() {
		return identificationCode;
	}

	public void setIdentificationCode(String identificationCode) {
		this.identificationCode = identificationCode;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
