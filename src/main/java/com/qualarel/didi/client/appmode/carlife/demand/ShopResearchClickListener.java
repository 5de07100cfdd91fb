/*
 * Click listener that opens ShopResearchActivity from the send-demand screen with a plain intent,
 * passing no extras and expecting no result.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.shopresearch.ShopResearchActivity;

class ShopResearchClickListener implements View.OnClickListener {
	final DiDiSendDemandActivity activity;

	ShopResearchClickListener(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				ShopResearchActivity.class));
	}
}
