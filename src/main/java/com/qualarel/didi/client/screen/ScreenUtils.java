package com.qualarel.didi.client.screen;

import android.content.res.Resources;

/**
 * 屏幕尺寸：按设计宽度(720)缩放，dp转像素
 */
public class ScreenUtils extends ScreenScale {

	public static int scale(int designValue) {
		return scaleFromDesign(designValue);
	}

	public static int scaleSize(int designValue) {
		return scaleFromDesign(designValue);
	}

	public static int getScaledSize(int designValue) {
		return scaleFromDesign(designValue);
	}

	public static int dpToPx(float dp) {
		return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5F);
	}
}
