/*
 * View click listener that keeps a reference to PayResultInfoActivity for use when its view is
 * tapped.
 */
package com.qualarel.didi.client.common.pay;

import android.view.View;

class ResultPageClickListener implements View.OnClickListener {

	final PayResultInfoActivity activity;

	ResultPageClickListener(PayResultInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
