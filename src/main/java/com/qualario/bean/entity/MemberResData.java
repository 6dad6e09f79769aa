/*
 * Response object extending BaseResObject that carries one member's profile: identity and contact
 * strings, yes/no flags kept as strings, a login token, and four string lists. Every field is a
 * plain holder with a setter and a getter and no validation, so any of them may be null when the
 * source left it out.
 */
package com.qualario.bean.entity;

import java.util.List;

public class MemberResData extends BaseResObject {

	private String memberId;// 会员ID
	private String memberNickname;// 会员昵称
	private String realname;// 真实姓名
	private String mobile;// 手机号
	private String email;// 邮箱
	/**
	 * The coded values are strings, so compare them with "1" or "2" as strings, not as ints.
	 */
	private String sex;// 性别 1,男 2，女
	private String birthday;// 出生年月
	private String addTime;// 注册时间
	private String isAuth;// 是否认证
	private String headUrl;// 图像地址
	/**
	 * The token is stored exactly as received. Nothing here checks how long it stays valid.
	 */
	private String token;// 用户认证的登入时效性Token
	/**
	 * Same as sex: compare with the string "0" or "1".
	 */
	private String haveTradePwd;// 是否已设置交易密码 0，否；1，是
	/**
	 * These list fields stay null until their setters run. The getters return the stored list
	 * itself, so changes made through a returned list show up in this object.
	 */
	private List<String> thirdaccountList;// 第三方绑定帐号集合
	private List<String> memberIdentityList;// 会员证件集合
	private List<String> memberAuthList;// 会员认证结果集合
	private List<String> bankCardList;// 银行卡集合

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberNickname(String memberNickname) {
		this.memberNickname = memberNickname;
	}

	public String getMemberNickname() {
		return memberNickname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRealname() {
		return realname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setHaveTradePwd(String haveTradePwd) {
		this.haveTradePwd = haveTradePwd;
	}

	public String getHaveTradePwd() {
		return haveTradePwd;
	}

	public void setThirdaccountList(List<String> thirdaccountList) {
		this.thirdaccountList = thirdaccountList;
	}

	public List<String> getThirdaccountList() {
		return thirdaccountList;
	}

	public void setMemberIdentityList(List<String> memberIdentityList) {
		this.memberIdentityList = memberIdentityList;
	}

	public List<String> getMemberIdentityList() {
		return memberIdentityList;
	}

	public void setMemberAuthList(List<String> memberAuthList) {
		this.memberAuthList = memberAuthList;
	}

	public List<String> getMemberAuthList() {
		return memberAuthList;
	}

	public void setBankCardList(List<String> bankCardList) {
		this.bankCardList = bankCardList;
	}

	public List<String> getBankCardList() {
		return bankCardList;
	}

}
