/*
 * Forwards a click on the shop car selection screen's back control to that screen's back-press
 * handling.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class ShopCarBackClickListener implements View.OnClickListener {
	final ShopCarObjectSelectType activity;

	ShopCarBackClickListener(ShopCarObjectSelectType activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
