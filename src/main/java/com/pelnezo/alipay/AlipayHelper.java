/*
 * Runs Alipay SDK calls on new threads and hands their results to the supplied Handler. pay posts
 * the result string as message 5, and check posts a boolean as message 6. These are the two codes
 * AlipayHandler switches on.
 */
package com.pelnezo.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;

/**
 * 提供支付宝帮助类
 * 
 * */
public class AlipayHelper {
	
	/**
	 * 当前Activity
	 * */
	private Activity mActivity = null;
	
	/**
	 * 回送
	 * */
	private Handler aliHandler = null;

	public AlipayHelper(Activity act, Handler handler) {
		mActivity = act;
		// The handler must be non-null, because both worker threads call sendMessage on it without
		// a check.
		aliHandler = handler;
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				// Code 5 routes the string to the payment-result branch of the handler.
				msg.what = 5;
				msg.obj = result;
				aliHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// The call returns at once, and the result only arrives later through the handler.
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(mActivity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = 6;
				// The boolean is autoboxed into a Boolean so it can travel in msg.obj.
				msg.obj = isExist;
				aliHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

}
