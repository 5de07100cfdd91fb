/*
 * Starts the merchant detail web screen from the nearby screen when a listed business is clicked,
 * passing the item's tags value as the mid extra.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;

class MerchantDetailClickListener implements View.OnClickListener {

	final NearbyBusiness.NearbyBusinessAdapter adapterHolder;
	final NearbyBusiness.BusinessItem item;

	MerchantDetailClickListener(NearbyBusiness.NearbyBusinessAdapter adapter,
								NearbyBusiness.BusinessItem curItem) {
		this.adapterHolder = adapter;
		this.item = curItem;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(adapterHolder.nearbyBusiness, MerchantDetailWebView.class);
		// Tags holds the value the product callback read from the response's mid key.
		intent.putExtra("mid", item.getTags());
		adapterHolder.nearbyBusiness.startActivity(intent);
	}

}
