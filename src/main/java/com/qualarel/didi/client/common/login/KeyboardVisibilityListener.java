/*
 * Layout listener for the password-login screen that scrolls the form up when the scroll view
 * becomes shorter than its recorded full height, as happens when the keyboard opens.
 */
package com.qualarel.didi.client.common.login;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import com.qualarel.didi.client.common.logging.Logger;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PwdLogin activity;

	KeyboardVisibilityListener(PwdLogin act) {
		this.activity = act;
	}

	@Override
	public void onGlobalLayout() {
		if (PwdLogin.showBackButton) {
			if (activity.scrollOffset > activity.scrollView.getHeight()) {
				Logger.logDebug("PwdLogin", "键盘显示");
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The target is 3/20 of the display height; for example, 1920 pixels gives 288.
				activity.scrollView.smoothScrollTo(0, dm.heightPixels * 3 / 20);
			} else {
				Logger.logDebug("PwdLogin", "键盘隐藏");
			}
		} else {
			activity.scrollView.setVerticalScrollBarEnabled(false);
		}

	}
}
