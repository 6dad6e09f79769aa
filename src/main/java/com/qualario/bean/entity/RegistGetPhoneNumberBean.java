/*
 * The SMS code answer: a top-level result, plus a Response that carries the hint text beside the
 * inherited error fields.
 */
package com.qualario.bean.entity;

/**
 * 发送短信验证码的应答：result，和 response 中的提示 text（或 errorText）
 */
public class RegistGetPhoneNumberBean {

	private String result;
	private Response response;

	public String getResult() {
		return result;
	}

	public Response getResponse() {
		return response;
	}

	public static class Response extends BaseResObject {

		private String text;

		public String getText() {
			return text;
		}
	}
}
