/*
 * Copies each frame's animated value, which must be a Float, into the bar's progress field and
 * requests a redraw with postInvalidate.
 */
package com.qualarel.didi.client.common.views;

import android.animation.ValueAnimator;

class BonusAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final BonusProgressBar bar;
	
	BonusAnimatorListener(BonusProgressBar b) {
		bar = b;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		bar.progress = (Float) animation.getAnimatedValue();
		bar.postInvalidate();
	}
	
}
