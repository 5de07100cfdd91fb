/*
 * Eases out with (t-1)^5+1: 0 maps to 0, 1 maps to 1, and 0.5 maps to 0.96875.
 */
package com.qualarel.didi.client.common.views;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float val) {
		// quintic
		return (float) Math.pow((val - 1), 5) + 1;
	}
}
