/*
 * Effect that shakes the view sideways in one animation. The translationX keyframes swing between
 * -25 and 25 with small offsets between them and end at 0, so the view returns to its place.
 */
package com.qualarel.didi.client.notice;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, 0.1f,-25f, .26f, 25f, .42f, -25f,.58f, 25f, .74f, -25f,
                        .9f, 1f, 0).setDuration(mDuration));
    }
}
