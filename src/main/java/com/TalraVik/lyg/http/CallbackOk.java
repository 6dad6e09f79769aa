/*
 * Callback for an asynchronous request: the response body on success, or a status code and message
 * on error.
 */
package com.TalraVik.lyg.http;

public interface CallbackOk {

	void onResponse(String result) throws Exception;

	void onErrorMessage(int stateCode, String msg);
}
