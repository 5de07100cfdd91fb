/*
 * Runs on the main thread once loading finishes: it binds the city and county adapters, shows the
 * selection layout with an entry animation whose listener reveals the letter index, schedules
 * HideLoadingRunnable 1500 ms later and shows the title bar's right-hand area.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonTitleBar;

class PostInitRunnable implements Runnable {

	final InitRunnable parent;
	
	PostInitRunnable(InitRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		Animation animation = AnimationUtils.loadAnimation(parent.activity, R.anim.activity_in);
		// The listener is attached before startAnimation so the start and end callbacks are not
		// missed.
		animation.setAnimationListener(new AnimationStateListener(this));
		parent.activity.setCityAdapter(parent.activity.cityItems);
		parent.activity.setStateAdapter(parent.activity.countryItems);
		parent.activity.selectLayout.setVisibility(View.VISIBLE);
		parent.activity.selectLayout.startAnimation(animation);
		parent.activity.cityLoadingLayout.postDelayed(new HideLoadingRunnable(this), 1500);
		CommonTitleBar.getRightLayout(parent.activity).setVisibility(View.VISIBLE);
	}

}
