/*
 * Pairs an application type key with its type text. Both are plain strings with no checks or
 * defaults, so either may be null until set.
 */
package com.qualario.bean.entity;

public class AppAreaTypeList {

	private String applicationTypeKey;
	private String applicationType;

	public void setApplicationTypeKey(String applicationTypeKey) {
		this.applicationTypeKey = applicationTypeKey;
	}

	public String getApplicationTypeKey() {
		return applicationTypeKey;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	public String getApplicationType() {
		return applicationType;
	}

}
