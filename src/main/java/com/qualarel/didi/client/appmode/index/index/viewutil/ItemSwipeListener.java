/*
 * Clears SpacingItemDecoration's animator field when a swipe animation ends or is cancelled. Only
 * a normal end may also drop swipeTarget, and only when the decoration's shouldReset returns true;
 * a cancel leaves swipeTarget as it was.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.animation.Animator;

import com.qualarel.didi.client.common.logging.Logger;

class ItemSwipeListener implements Animator.AnimatorListener {
    final SpacingItemDecoration decoration;

    ItemSwipeListener(SpacingItemDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        decoration.animator = null;
        if (decoration.shouldReset())
            decoration.swipeTarget = null;
        Logger.logDebug("ItemSwipeHelper", "onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        decoration.animator = null;
        Logger.logDebug("ItemSwipeHelper", "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
