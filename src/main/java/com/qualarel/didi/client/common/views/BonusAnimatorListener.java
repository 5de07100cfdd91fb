package com.qualarel.didi.client.common.views;

import android.animation.ValueAnimator;

class BonusAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final BonusProgressBar bar;
	
	BonusAnimatorListener(BonusProgressBar b) {
		bar = b;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		// The animator must produce Float values. postInvalidate can be called from any thread.
		bar.progress = (Float) arg0.getAnimatedValue();
		bar.postInvalidate();
	}
	
}
