/*
 * Click handler for the grid's confirm button; it forwards to ImageGridActivity.confirmSelection,
 * which builds and returns the result.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final ImageGridActivity activity;

	ConfirmClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmSelection();
	}
}
