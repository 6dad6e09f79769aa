/*
 * Holds ARGB color ints as public static fields for code that colors views without resource files.
 * Some fields copy platform Color constants and others are literal 0xAARRGGBB values. The fields
 * are not final, so any code can reassign them at run time.
 */
package com.qualario.views;

import android.graphics.Color;

public class ColorValues {
	
	public static int ump_color_white = Color.WHITE;
	
	public static int ump_color_black = Color.BLACK;
	
	public static int ump_color_green = 0xFF5B7E04;
	
	public static int ump_color_blue = 0xFF0172D1;
	
	public static int ump_color_yellow = 0xFFFF6C00;
	
	/**
	 * Alpha 0x55 over white gives a translucent white, not an opaque gray.
	 */
	public static int ump_color_gray = 0x55FFFFFF;
	
	public static int ump_color_transparent = 0x00000000;
	
	public static int ump_color_red = 0xFFEE1111;
	
	public static int Umpay_color_bound_gray = Color.GRAY;
	
	public static int Umpay_color_title = Color.GRAY;
	
	public static int Umpay_color_lable = Color.BLACK;
	
	public static int Umpay_color_content = Color.GRAY;
	
	public static int Umpay_color_link = Color.BLUE;
	
	public static int Umpay_color_btn = Color.WHITE;
	
	public static int Umpay_color_succtext = 0xFF0E9700;
	
	public static int Umpay_color_errortext =	        Color.RED;
			
		
}
