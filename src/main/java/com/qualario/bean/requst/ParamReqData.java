/*
 * Adds nothing to BaseReqData; its constructor only calls super().
 */
package com.qualario.bean.requst;

/**
 * 系统初始化参数包
 *
 */
public class ParamReqData extends BaseReqData{

	public ParamReqData() {
		super();
	}

}
