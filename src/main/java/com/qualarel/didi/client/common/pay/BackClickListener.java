/*
 * Click handler that sends a tap on its view to the owning result activity's back-press handling.
 */
package com.qualarel.didi.client.common.pay;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final PayResultInfoActivity activity;

	BackClickListener(PayResultInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
