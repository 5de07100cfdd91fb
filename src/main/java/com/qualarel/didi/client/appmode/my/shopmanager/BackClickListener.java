/*
 * Forwards a click to the manager screen's back handling, so the view acts as a back button.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final EvaluationManager manager;

	BackClickListener(EvaluationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// Runs the same back handling as the hardware back key.
		manager.onBackPressed();
	}

}
