package com.qualarel.didi.client.view;

import android.animation.ValueAnimator;

/**
 * Each animation frame sets the gauge's progress and the centre text, rounded to two decimals.
 */
class LimitAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final LimitView limitView;

	LimitAnimatorListener(LimitView limitView) {
		this.limitView = limitView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		limitView.progress = (Float) valueAnimator.getAnimatedValue();
		limitView.textCenter = "" + (Math.round(limitView.progress * 100) / 100F);
		limitView.postInvalidate();
	}
}
