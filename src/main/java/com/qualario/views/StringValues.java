/*
 * Shared constant text used as button labels and error messages shown to the user.
 */
package com.qualario.views;

public interface StringValues {
	String ump_mobile_btn = "确定";
	String ump_mobile_btn_cancel = "取消";
	String ump_mobile_again_btn = "重试";
	String ump_binding_net_error = "网络异常,请重试";
	String ump_confirm_valid_date_error = "有效期错误";
	String PARSE_ERROR_MSG = "有些不对劲，请再试试";
	String upay_loading_init_failed = "初始化失败，请重试";
}
