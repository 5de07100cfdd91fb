/*
 * Entry effect: the view shrinks from twice its size through 1.5 to normal while fading in, and
 * the fade runs 1.5 times as long, e.g. 350 for the scale and 525 for the fade when the duration
 * is 350.
 */
package com.qualarel.didi.client.notice;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }
}
