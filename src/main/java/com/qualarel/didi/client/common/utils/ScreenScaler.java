/*
 * Converts dp and sp values to pixels using the device's display metrics.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenScaler {

	private float dpi = 0;
	private float density = 0f;
	private DisplayMetrics metrics = new DisplayMetrics();
	float scaledDensity ;

	public ScreenScaler(Context context) {
		metrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		setDpi(metrics.densityDpi);
		// Uses float division, so 480 dpi gives a density of 3.0.
		density = getDpi() / 160;
		// scaledDensity also reflects the user's font size setting, which is why spToPx can differ
		// from dpToPx.
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	}

	public float getDpi() {
		return dpi;
	}

	public void setDpi(float dpi) {
		this.dpi = dpi;
	}

	public int dpToPx(float dp) {

		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (density * dp + 0.5F);

	}

	public int spToPx(float sp) {

		return (int) (scaledDensity * sp + 0.5F);

	}
}
