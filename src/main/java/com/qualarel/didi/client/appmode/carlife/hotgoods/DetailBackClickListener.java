/*
 * Forwards a click on the detail screen's back control to that screen's own back-press handling.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {

	final HotGoodsDetail detailActivity;

	DetailBackClickListener(HotGoodsDetail detailLayout) {
		this.detailActivity = detailLayout;
	}

	@Override
	public void onClick(View v) {

		detailActivity.onBackPressed();

	}

}
