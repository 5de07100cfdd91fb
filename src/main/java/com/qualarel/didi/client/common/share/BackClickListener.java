/*
 * Click listener that handles a tap on its view exactly like the system back key, by calling the
 * activity's onBackPressed.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CustomPromoteActivity activity;

	BackClickListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
