/*
 * Bound to one listed business; a click asks the nearby screen's adapter to open an order for the
 * item captured when this listener was built.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class NearbyItemClickListener implements View.OnClickListener {

	final NearbyBusiness.NearbyBusinessAdapter adapterHolder;
	final NearbyBusiness.BusinessItem item;

	NearbyItemClickListener(NearbyBusiness.NearbyBusinessAdapter adapter,
			NearbyBusiness.BusinessItem curItem) {
		this.adapterHolder = adapter;
		this.item = curItem;
	}

	@Override
	public void onClick(View view) {
		adapterHolder.openOrder(item);
	}

}
