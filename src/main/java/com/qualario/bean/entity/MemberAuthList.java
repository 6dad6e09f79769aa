/*
 * One of the user's real-name records, holding only its identification code.
 */
package com.qualario.bean.entity;

/**
 * 用户的实名认证（证件号）
 */
public class MemberAuthList {

	private String identificationCode;

	public String getIdentificationCode() {
		return identificationCode;
	}
}
