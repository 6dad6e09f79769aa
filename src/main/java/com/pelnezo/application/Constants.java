/*
 * Holds shared constants: integer codes from 101 to 112, small codes grouped in nested interfaces,
 * and fixed string keys and names. The class cannot be instantiated, and the fields of the nested
 * interfaces are implicitly public, static and final.
 */
package com.pelnezo.application;

/**
 * 常量列表
 */
public final class Constants {

	/**
	 * Private, so the class serves only as a namespace for its static members.
	 */
	private Constants() {
		
	}


	public interface WebViewOperation{
		int UPDATE_MAP_PARAMS = 4;
	}

	public interface MapReturnValue{
		int MAP_SCALE = 2;
		int MAP_DIRECTION = 3;
	}

	public static final String KEY_WXPAY = "KEY_WXPAY";

	public static final String DB_NAME = "collect_db";

	public static final String LOG_TAG = "IVMS_MCU_Park_Lib";


	/**
	 * The codes from 101 to 112 are distinct except 102, which two names below share.
	 */
	public static final int LOAD_PARK_HOMEPAGE = 101;

	public static final int CHECK_FLOOR_CORRECT = 105;

	/**
	 * 查车结果
	 */
	public static final int SEARCH_CAR_RESULT = 102;

	/**
	 * Same value as SEARCH_CAR_RESULT, so a single switch on the code cannot tell these two apart.
	 */
	public static final int MSG_WHAT_WXPAY = 102;

	public static final int PARK_CODE_SCAN = 103;

	public static final int TIME_DELAY_TO_LOAD_MAP = 104;

	public static final int TIME_DELAY_TO_CHECK_LINE = 106;

	public static final int PARK_PAY_YOUHUI_BACK = 107;

	public static final int PARK_TURN_TO_HOME_PAGE = 108;

	public static final int PARK_QRCODE_UPDATE_ORIENTATION = 109;

	public static final int PARK_QRCODE_MAP_CENTER = 110;

	//原点切换
	public static final int BLE_ORIGIN_SEARCH_RESULT = 111;
	//楼层切换
	public static final int PARK_ABOVE_LAYER = 112;


	public interface  TargetCodeType{
		int ALL_TYPE = 1;
		int QRCODE = 2;
		int BARCODE = 3;
	}
	
	/**
	 * Loading progress step
	 */
	public interface Progress {
		int CANCEL_PROGRESS = 0;
		
		int SHOW_PROGRESS = 1;
	}
	
	// 支付宝支付业务示例码
	public interface AliPayFlag {
		int SDK_PAY_FLAG = 5;

		int SDK_CHECK_FLAG = 6;
	}

	public interface CodeCondition{

		String CODE_SCAN_KEY = "CODE_SCAN_KEY";

		/**
		 * 停车位导航
		 */
		int PARK_LOCATION = 1;

		/**
		 * 扫码付费
		 */
		int PAY = 2;


	}
}
