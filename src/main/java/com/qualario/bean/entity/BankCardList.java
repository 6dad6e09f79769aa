/*
 * One bound bank card, of which only the card code is read.
 */
package com.qualario.bean.entity;

/**
 * 用户绑定的银行卡
 */
public class BankCardList {

	private String cardCode;

	public String getCardCode() {
		return cardCode;
	}
}
