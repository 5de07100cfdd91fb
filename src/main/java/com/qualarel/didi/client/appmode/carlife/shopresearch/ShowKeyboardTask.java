/*
 * Run later by the activity to open the soft keyboard for the search input, caching the
 * InputMethodManager on the activity.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
	final ShopResearchActivity activity;

	ShowKeyboardTask(ShopResearchActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.inputMethodManager = ((InputMethodManager) this.activity.searchInput
				.getContext().getSystemService("input_method"));
		// It toggles, so the keyboard opens only if it is hidden when this runs.
		this.activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		this.activity.inputMethodManager.showSoftInputFromInputMethod(
				this.activity.searchInput.getApplicationWindowToken(), 0);
	}
}
