/*
 * Click listener that closes the owning BaseWebViewActivity by calling finish().
 */
package com.qualarel.didi.client.base;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BaseWebViewActivity	activity;

	FinishClickListener(final BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.finish();
	}
}
