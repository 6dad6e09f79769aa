/*
 * The user's profile answer: login token, mobile, real-name flag, head picture URL, real name and
 * trade-password flag, plus lists of identity records and bound cards.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 用户资料：登录令牌、手机号、是否实名（isAuth "1"）、头像、姓名、是否设置交易密码、证件和银行卡
 */
public class UserIsAuthObject extends BaseResObject {

	private String token;
	private String mobile;
	private String isAuth;
	private String headUrl;
	private String realname;
	private String haveTradePwd;
	/**
	 * Both list getters return the stored list objects themselves, with no copy and no null check.
	 */
	private List<MemberAuthList> memberAuthList;
	private List<BankCardList> bankCardList;

	public String getToken() {
		return token;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getRealname() {
		return realname;
	}

	public String getHaveTradePwd() {
		return haveTradePwd;
	}

	public List<MemberAuthList> getMemberAuthList() {
		return memberAuthList;
	}

	public List<BankCardList> getBankCardList() {
		return bankCardList;
	}
}
