/*
 * Holds text sizes as public static ints for views built in code. No unit is attached here, so the
 * setTextSize call that uses them decides whether they are sp or pixels. The fields are not final
 * and can be reassigned.
 */
package com.qualario.views;

public class DimenValues {
	public static int ump_size_title = 18;

	public static int ump_size_content = 16;

	public static int ump_size_content_small = 14;

	public static int Umpay_size_btn = 16;

	// 标题
	public static int Umpay_size_title = 16;

	// 标签
	public static int Umpay_size_lable = 16;

	// 内容
	public static int Umpay_size_content = 16;

	public static int Umpay_size_link_normal = 16;

	public static int Umpay_size_link_small = 12;

	// 协议
	public static int Umpay_size_procotol_normal = 15;

	public static int Umpay_size_procotol_small = 12;

}
