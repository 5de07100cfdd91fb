/*
 * Forwards any click to the stored activity's onBackPressed, so that activity's own back handling
 * decides what happens.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {

	final Activity order;

	BackClickListener(Activity order) {
		super();
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		order.onBackPressed();
	}
}
