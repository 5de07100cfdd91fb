/*
 * Click listener that asks DiDiDemandInfoActivity to zoom its map out and does nothing else.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandInfoRefreshClickListener implements View.OnClickListener {
	final DiDiDemandInfoActivity activity;

	DemandInfoRefreshClickListener(DiDiDemandInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.zoomOutMap();
	}
}
