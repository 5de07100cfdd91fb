/*
 * Posted 1500 ms after the lists appear; it stops the loading animation, hides the loading layout
 * and turns back navigation on again.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class HideLoadingRunnable implements Runnable {

	final PostInitRunnable parent;
	
	HideLoadingRunnable(PostInitRunnable postinitrunnable) {
		super();
		this.parent = postinitrunnable;
	}

	@Override
	public void run() {
		parent.parent.activity.loadingView.stopLoading();
		parent.parent.activity.cityLoadingLayout.setVisibility(View.GONE);
		parent.parent.activity.backEnabled =true;
	}
}
