/*
 * One news item: id, title, content and publish time, all held as text and read through getters
 * only.
 */
package com.qualario.bean.entity;

/**
 * 一条新闻
 */
public class QRNews {

	private String id;
	private String newsTitle;
	private String newsContent;
	private String publishTime;

	public String getId() {
		return id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
