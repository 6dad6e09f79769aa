package com.qualario.bean.requst;

import java.io.Serializable;

/**
 * Fields of every request to the citizen-card service: the device (udid), the app version, the
 * logged-in session (usersession) and the request's sign (okhttp.Signature).
 */
public class BaseReqData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String udid;
	private String appversion;
	private String usersession;
	private String sign;

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getUsersession() {
		return usersession;
	}

	public void setUsersession(String usersession) {
		this.usersession = usersession;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
