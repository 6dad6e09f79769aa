/*
 * Splits the raw pay result into key=value parts and keeps the values of resultStatus and result,
 * with their braces stripped; memo is skipped. Both getters return an empty string for null or
 * empty input or a missing key.
 */
package com.pelnezo.alipay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回的结果串：resultStatus={9000};memo={...};result={...}
 * resultStatus 9000 成功，8000 处理中，6001 用户取消，其他为失败。
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// 只在下一个键之前的分号处断开，result 的值中可能含有分号
		String[] parts = rawResult.split(";(?=(resultStatus|result|memo)=)");
		// Example: resultStatus={9000};memo={};result={a;b} gives resultStatus 9000 and result
		// a;b.
		for (String part : parts) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result=")) {
				result = getValue(part, "result");
			}
		}
	}

	/**
	 * "key={value}" 取出 value；没有花括号时取等号后的全部内容
	 */
	private static String getValue(String content, String key) {
		// The caller matched the key= prefix, so this substring stays in range.
		String value = content.substring(key.length() + 1);
		if (value.startsWith("{") && value.endsWith("}") && value.length() >= 2) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
