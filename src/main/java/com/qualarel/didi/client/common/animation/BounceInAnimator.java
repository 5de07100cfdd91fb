/*
 * Scales the view from 2x through 1.5x to normal size while fading it in over 3*duration/2, e.g.
 * 1050 ms for the default 700.
 */
package com.qualarel.didi.client.common.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 弹出来
 *
 */
public class BounceInAnimator extends ViewAnimator {

    @Override
    protected void animateView(View node) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(node, "scaleX", 2, 1.5f, 1).setDuration(duration), ObjectAnimator.ofFloat(node, "scaleY", 2, 1.5f, 1).setDuration(duration), ObjectAnimator.ofFloat(node, "alpha", 0, 1).setDuration(3 * duration / 2));
    }
}
