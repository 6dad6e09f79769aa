package com.soltetia.sdk.wx.demo;

/**
 * <p>
 * 开发者app相关
 * <p>
 */
public class Constants2 {

	/**
	 * APP_ID is the id AppRegister registers with WeChat.
	 */
	public static final String APP_ID = "YOUR_APP_ID"; //开放平台注册应用后得到的appid

	public static final String MCH_ID = "YOUR_MCH_ID"; //变更成 你的注册商户号

	public static final String API_KEY = "YOUR_API_KEY";
	
	public Constants2(){
		
	}

}
