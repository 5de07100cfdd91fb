/*
 * Animator listener that acts only when an animation ends: it swaps a card's view holder from its
 * filled or gray layout to the empty layout, then starts the two animators it was built with. The
 * start, repeat and cancel callbacks are left empty.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class FlipAnimatorListener2 implements Animator.AnimatorListener {

	final GetRedCardDialog dialog;
	final GetRedCardDialog.RedCardAdapter.ViewHolder holder;
	final ObjectAnimator firstAnimator;
	final ObjectAnimator secondAnimator;

	FlipAnimatorListener2(GetRedCardDialog dialog, GetRedCardDialog.RedCardAdapter.ViewHolder viewHolder,
			ObjectAnimator firstAnimator, ObjectAnimator secondAnimator) {
		this.dialog = dialog;
		this.holder = viewHolder;
		this.firstAnimator = firstAnimator;
		this.secondAnimator = secondAnimator;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Both the filled and the gray layouts are hidden before the empty one is shown, so
		// exactly one of the three is visible when the next animations run.
		holder.djqLayout.setVisibility(View.GONE);
		holder.djqGrayLayout.setVisibility(View.GONE);
		holder.djqEmptyLayout.setVisibility(View.VISIBLE);

		// The follow-up animators start together right after the swap, so they animate a card that
		// already shows the empty layout.
		firstAnimator.start();
		secondAnimator.start();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
