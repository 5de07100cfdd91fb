/*
 * On each touch of the search input, leaves search mode, first restoring the search button, the
 * icon and, if text is present, the clear button.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final ShopResearchActivity activity;

	SearchTouchListener(ShopResearchActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		this.activity.touchEnabled = false;
		if (this.activity.inSearchMode) {
			this.activity.suppressWatcher = false;
			this.activity.suppressWatcher = true;
			this.activity.searchButton.setVisibility(View.VISIBLE);
			if (this.activity.searchInput.getText().toString().length() != 0) {
				this.activity.clearButton.setVisibility(View.VISIBLE);
			}
			this.activity.searchIcon.setVisibility(View.VISIBLE);
		}
		this.activity.inSearchMode = false;
		// Returning false lets the input still handle the touch itself.
		return false;
	}
}
