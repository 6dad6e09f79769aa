/*
 * Shared static constants: preference key strings, a page size, a payment app id and storage
 * paths. The paths are built once, when the class is first loaded, from the external storage root.
 * A later change to storage does not update them.
 */
package com.TalraVik.lyg.constants;

import android.os.Environment;

public class Config {

	public static final String KEY_ID = "id";
	public static final String KEY_username = "mobile";
	public static final String KEY_password = "nickname";
	public static final String KEY_name = "name";
	public static final String KEY_usersexL = "usersex";
	public static final String KEY_phone = "phone";
	public static final String KEY_sfid = "sfid";
	public static final String KEY_email = "email";
	public static final String KEY_headphoto = "headphoto";
	public static final String KEY_usermoney = "usermoney";
	public static final String KEY_validationQrCode = "validationQrCode";
	public static final String KEY_rzbz = "rzbz";
	public static final String KEY_roleId = "roleId";
	public static final String KEY_regId = "regId";
	public static final String KEY_tgm = "KEY_tgm";
	public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";// 微信支付

	public static final int PAGE_SIZE = 20;
	public static final String WX_KEY="wx_key";
	public static final String PAY_PWD="pay_pwd";

	public static final boolean isHasKey=false;
	public static final String BASE_SD_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/zhgc";

	/**
	 * Ends with a slash, so a file name can be appended directly; the same holds for TEMP_IMG_PATH
	 * below.
	 */
	public static final String HTTP_CACHE = BASE_SD_DIR + "/cache/";

	/**
	 * Camera shots and crops for the head picture are written here (see HeadImgControl).
	 */
	public static final String TEMP_IMG_PATH = BASE_SD_DIR + "/temp/";

}
