package com.qualario.com.activity;

import android.content.Context;

/**
 * @Description: Activity 生命周期接口
 */
public interface IBaseActivity {
	/**
	 * 绑定布局
	 * 
	 * @return 布局文件
	 */
	public int bindLayout();

	/**
	 * 初始化视图控件
	 */
	public void initView();

	/**
	 * 业务操作
	 * 
	 * @param mContext
	 *            :上下文
	 */
	public void doBusiness(Context mContext);

	/**
	 * Unlike doBusiness, resume and destroy take no Context.
	 */
	public void resume();

	public void destroy();
}
