/*
 * A Serializable login request, built on BaseReqData, that carries a certificate-or-phone
 * identifier and a password as Strings.
 */
package com.qualario.bean.requst;

import java.io.Serializable;

/**
 * 用户登录
 *
 */
public class LoginReqData extends BaseReqData implements Serializable {

	/**
	 * This value is fixed so that serialized forms stay compatible across compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 755248945497498386L;

	private String certorphone;
	private String password;

    public String getCertorphone() {
        return certorphone;
    }

    public void setCertorphone(String certorphone) {
        this.certorphone = certorphone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
