/*
 * One ride record: line name, trade time and amount, each kept as text and not parsed.
 */
package com.qualario.bean.entity;

/**
 * 一条乘车记录
 */
public class QrPosTradeDetailInfo {
	private String lineName;
	private String tradeTime;
	private String tradeAmount;

	public String getLineName() {
		return lineName;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}
}
