/*
 * A named piece of page content, whose content field holds the HTML.
 */
package com.qualario.bean.entity;

/**
 * 协议、说明等页面的内容（HTML）
 */
public class GeneralContent {

	private String contentName;
	private String content;

	public String getContentName() {
		return contentName;
	}

	public String getContent() {
		return content;
	}
}
