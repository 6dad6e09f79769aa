/*
 * One common-question entry with id, title and content; MoreProObject holds a list of these.
 */
package com.qualario.bean.entity;

/**
 * 一个常见问题
 */
public class QuestionList {

	private String id;
	private String questionTitle;
	private String questionContent;

	public String getId() {
		return id;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public String getQuestionContent() {
		return questionContent;
	}
}
