/*
 * A Serializable request holding a file name and a header image typed as Object. Serializing it
 * fails unless that Object is null or itself Serializable.
 */
package com.qualario.bean.requst;

import java.io.Serializable;

public class UpdataHead extends BaseReqData implements Serializable{
	private String fileName;
	private Object headerface;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Object getHeaderface() {
		return headerface;
	}

	public void setHeaderface(Object headerface) {
		this.headerface = headerface;
	}
}
