/*
 * Forwards a click on the nearby screen's back control to that screen's back-press handling.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class NearbyBackClickListener implements View.OnClickListener {

	final NearbyBusiness nearbyBusiness;

	NearbyBackClickListener(NearbyBusiness business) {
		this.nearbyBusiness = business;
	}

	@Override
	public void onClick(View v) {
		nearbyBusiness.onBackPressed();

	}

}
