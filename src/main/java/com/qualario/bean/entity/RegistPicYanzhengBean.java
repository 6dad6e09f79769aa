/*
 * The picture-code check answer: a result, plus an OperationReaData response holding the id on
 * success.
 */
package com.qualario.bean.entity;

/**
 * 校验图片验证码的应答：result，和 response 中的 id（或 errorText）
 */
public class RegistPicYanzhengBean {

	private String result;
	private OperationReaData response;

	public String getResult() {
		return result;
	}

	public OperationReaData getResponse() {
		return response;
	}
}
