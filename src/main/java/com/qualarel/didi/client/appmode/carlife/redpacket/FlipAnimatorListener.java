/*
 * Chains the two stages of a card animation in the red card dialog. When the first animation ends,
 * it changes the holder's layouts so that only the empty layout is visible, then starts the two
 * follow-up animators.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class FlipAnimatorListener implements Animator.AnimatorListener {
    final GetRedCardDialog dialog;
    final GetRedCardDialog.RedCardAdapter.ViewHolder holder;
    final ObjectAnimator firstAnimator;
    final ObjectAnimator secondAnimator;

    FlipAnimatorListener(GetRedCardDialog dialog, GetRedCardDialog.RedCardAdapter.ViewHolder holder, ObjectAnimator firstAnimator, ObjectAnimator secondAnimator) {
        this.dialog = dialog;
        this.holder = holder;
        this.firstAnimator = firstAnimator;
        this.secondAnimator = secondAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Visibility changes before the next animators start, so those animators run while the
        // empty layout is the one shown, not the normal or gray one.
        holder.xjhbLayout.setVisibility(View.GONE);
        holder.xjhbGrayLayout.setVisibility(View.GONE);
        holder.xjhbEmptyLayout.setVisibility(View.VISIBLE);
        // Both animators start in the same call, so they run together; a cancel or repeat of the
        // first animation does not start them.
        firstAnimator.start();
        secondAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
