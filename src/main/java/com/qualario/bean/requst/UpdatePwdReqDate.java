/*
 * Changes the login password, sending the old and the new one, each encrypted before it is set.
 */
package com.qualario.bean.requst;

/**
 * 修改密码：旧密码和新密码（均加密）
 */
public class UpdatePwdReqDate extends BaseReqData {

	private String loginPwd;
	private String newLoginPwd;

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public void setNewLoginPwd(String newLoginPwd) {
		this.newLoginPwd = newLoginPwd;
	}
}
