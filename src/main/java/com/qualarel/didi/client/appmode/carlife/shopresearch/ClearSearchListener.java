/*
 * Handles the clear button: hides the overlay and results, empties the input, then shows the saved
 * history again.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
	final ShopResearchActivity activity;

	ClearSearchListener(ShopResearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.greyBackground.setVisibility(View.GONE);
		this.activity.clearResults();
		this.activity.clearButton.setVisibility(View.GONE);
		// suppressWatcher is false only while setText(null) runs, so the text-change callbacks
		// that setText fires synchronously see false.
		this.activity.suppressWatcher = false;
		this.activity.searchInput.setText(null);
		this.activity.suppressWatcher = true;
		this.activity.clearButton.setVisibility(View.GONE);
		this.activity.showHistory();
	}
}
