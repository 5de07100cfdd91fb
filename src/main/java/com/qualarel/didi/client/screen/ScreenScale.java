/*
 * Keeps the screen size and device model in shared static fields and converts design-time sizes to
 * this screen's width.
 */
package com.qualarel.didi.client.screen;

import android.os.Build;

public class ScreenScale {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static  String deviceModel = Build.MODEL;
	
	/**
	 * 按照设计时的设备宽度(720)缩放到实际设备上
	 * */
	public static int scaleFromDesign(int designValue){
		int scaledValue = 0;
		// The integer math truncates: a width of 1080 and a design value of 100 give 108000/720 =
		// 150. While screenWidth is still 0, every result is 0.
		scaledValue = (screenWidth*designValue)/720;
		return scaledValue;
	}
}
