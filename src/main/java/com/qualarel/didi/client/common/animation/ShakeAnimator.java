/*
 * Shakes a view by animating translationX through the listed keyframe values over one duration.
 */
package com.qualarel.didi.client.common.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 抖动
 * 
 *
 */
public class ShakeAnimator extends ViewAnimator {

	@Override
	protected void animateView(View node) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat
						(node, "translationX",
								0, 0.10f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25,
								0.74f, -25, 0.9f, 1, 0).setDuration(duration));
	}

}
