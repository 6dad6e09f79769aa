/*
 * The common-questions answer, a list of QuestionList beside the inherited error fields.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 常见问题列表
 */
public class MoreProObject extends BaseResObject {

	private List<QuestionList> questionList;

	public List<QuestionList> getQuestionList() {
		return questionList;
	}
}
