/*
 * Listens to the selection panel's entry animation: at its start it shows the letter index list,
 * and at its end it turns back navigation on again for the activity reached through the two parent
 * runnables.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;
import android.view.animation.Animation;

class AnimationStateListener implements android.view.animation.Animation.AnimationListener {

	final PostInitRunnable parent;
	
	AnimationStateListener(PostInitRunnable parent) {
		super();
		this.parent = parent;
	}

	public void onAnimationRepeat(Animation animation) {}
	
	public void onAnimationEnd(Animation animation) {
		parent.parent.activity.backEnabled =true;
	}

	public void onAnimationStart(Animation animation) {
		parent.parent.activity.letterListView.setVisibility(View.VISIBLE);
	}

}
