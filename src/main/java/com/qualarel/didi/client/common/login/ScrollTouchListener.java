/*
 * Touch filter for the login scroll view that consumes touches, so the view does not scroll,
 * unless PwdLogin.showBackButton is set.
 */
package com.qualarel.didi.client.common.login;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final PwdLogin activity;

	ScrollTouchListener(PwdLogin act) {
		this.activity = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (PwdLogin.showBackButton) {
			return false;
		}

		return true;
	}
}
