/*
 * Abstract response handler that gets the response body as decoded text. Both callbacks are empty
 * here, so a subclass overrides whichever outcome it needs to handle.
 */
package com.pelnezo.asynchttp;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class NetCallBack extends TextHttpResponseHandler {

	private final Context mContext;

	public NetCallBack(Context context){
		mContext = context;
	}

	public NetCallBack(Context context,boolean loading){
		mContext = context;
	}

	@Override
	public void onSuccess(int i, Header[] headers, String s) {

	}

	@Override
	public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

	}
}
