/*
 * Retry action for the fragment: it sends the goods request again.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final GoodsManageFragment fragment;

	RefreshClickListener(GoodsManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Uses the current page and keyword as they are, and does not set the loading flag.
		fragment.requestGoodsList();
	}

}
