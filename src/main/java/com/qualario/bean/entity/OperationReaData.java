/*
 * An operation's answer holding one id on success, such as an authCode.
 */
package com.qualario.bean.entity;

/**
 * 操作结果：成功时的 id（如校验码 authCode）
 */
public class OperationReaData extends BaseResObject {

	private String id;

	public String getId() {
		return id;
	}
}
