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
        // Scale goes 1 to 0.1. Alpha gets 3 * duration / 2, e.g. 1050.
        getAnimatorSet().a(ObjectAnimator.a(node, "scaleX",  1, 0.1f).a(duration), ObjectAnimator.a(node, "scaleY", 1, 0.1f).a(duration), ObjectAnimator.a(node, "alpha", 1, 0).a(3 * duration / 2));
    }
}
