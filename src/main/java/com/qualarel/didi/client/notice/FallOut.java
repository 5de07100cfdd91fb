/*
 * Exit effect: the view shrinks to a tenth of its size while fading out over 1.5 times the
 * duration; the set ends only when the longer fade ends, and AnimationDialog closes the window on
 * that end.
 */
package com.qualarel.didi.client.notice;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FallOut extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1, .1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 1, .1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(mDuration * 3 / 2)
        );

    }

}
