/*
 * Adds three String values to BaseResObject: an update flag, an update log text and an update URL.
 * Each is null until its setter runs and is not validated here.
 */
package com.qualario.bean.entity;

public class VersionResData extends BaseResObject {
	private String updateflag;
	private String updatelog;
	private String updateUrl;

	public String getUpdateflag() {
		return updateflag;
	}

	public void setUpdateflag(String updateflag) {
		this.updateflag = updateflag;
	}

	public String getUpdatelog() {
		return updatelog;
	}

	public void setUpdatelog(String updatelog) {
		this.updatelog = updatelog;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
