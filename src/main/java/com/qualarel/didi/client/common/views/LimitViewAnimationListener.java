/*
 * On each animator frame, copies the animated float into the view, formats it for display and
 * requests a redraw.
 */
package com.qualarel.didi.client.common.views;

import android.animation.ValueAnimator;

class LimitViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	final LimitView limitView;

	LimitViewAnimationListener(LimitView limitView) {
		this.limitView = limitView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		limitView.animatedValue = (Float) valueAnimator.getAnimatedValue();
		// Rounds to two decimals before concatenation, e.g. 3.14159 gives round(314.159)=314, then
		// 3.14, shown as "3.14".
		limitView.displayText = ""
				+ (Math.round(limitView.animatedValue * 100) / 100F);
		limitView.postInvalidate();
	}
}
