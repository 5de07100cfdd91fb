/*
 * Shrinks the view to one-tenth scale over duration while fading it out over 3*duration/2, e.g.
 * 700 and 1050 ms with the defaults.
 */
package com.qualarel.didi.client.common.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 缩小视图
 *
 */
public class ZoomOutAnimator extends ViewAnimator {

    @Override
    protected void animateView(View node) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(node, "scaleX",  1, 0.1f).setDuration(duration), ObjectAnimator.ofFloat(node, "scaleY", 1, 0.1f).setDuration(duration), ObjectAnimator.ofFloat(node, "alpha", 1, 0).setDuration(3 * duration / 2));
    }
}
