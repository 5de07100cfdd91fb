/*
 * Records the scroll view's current height as scrollOffset and sizes the login frame to match,
 * giving the keyboard check a baseline to compare against.
 */
package com.qualarel.didi.client.common.login;

import android.widget.LinearLayout;

class UpdateScrollHeightRunnable implements Runnable {
	final PwdLogin activity;

	UpdateScrollHeightRunnable(PwdLogin act) {
		this.activity = act;
	}

	@Override
	public void run() {
		activity.scrollOffset = activity.scrollView.getHeight();
		activity.loginFrame
				.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						activity.scrollView.getHeight()));
	}
}
