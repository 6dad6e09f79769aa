/*
 * Response object extending BaseResObject that holds a list of QRNews items.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 新闻列表相应实体    
 */
public class NewsRes extends BaseResObject {
	private List<QRNews> qrNews;

	public List<QRNews> getQrNews() {
		return qrNews;
	}

	public void setQrNews(List<QRNews> qrNews) {
		this.qrNews = qrNews;
	}
}
