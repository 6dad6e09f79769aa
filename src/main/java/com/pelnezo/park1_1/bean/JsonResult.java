/*
 * Plain serializable holder for a service reply, set and read only through its accessors; the
 * class itself parses nothing.
 */
package com.pelnezo.park1_1.bean;

import java.io.Serializable;

/**
 * MSP 服务应答的通用部分：{"Status":200,"Description":"","Params":"..."}；
 * success 表示请求本身是否成功返回。
 */
public class JsonResult implements Serializable {

	private boolean success;
	private int status;
	private String description;
	/**
	 * Params is kept as raw text; any structure inside it is for the caller to parse.
	 */
	private String params;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
