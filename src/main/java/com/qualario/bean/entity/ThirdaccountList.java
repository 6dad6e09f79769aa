/*
 * Records one third-party login account: the login source, the account ID on that side and the
 * last login time. All three are Strings that stay null until set.
 */
package com.qualario.bean.entity;

/**
 * @Description: 第三方登录账户列表
 */
public class ThirdaccountList {
	/** 登录方式 */
	private String sourceFrom;
	/** 第三方 账户id */
	private String uidId;
	/** 最后登录时间 */
	private String lastTime;

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getUidId() {
		return uidId;
	}

	public void setUidId(String uidId) {
		this.uidId = uidId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
