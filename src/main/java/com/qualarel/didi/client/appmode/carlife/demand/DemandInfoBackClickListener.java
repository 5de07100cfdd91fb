/*
 * Click listener that asks DiDiDemandInfoActivity to zoom its map in and does nothing else.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandInfoBackClickListener implements View.OnClickListener {
	final DiDiDemandInfoActivity activity;

	DemandInfoBackClickListener(DiDiDemandInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.zoomInMap();
	}
}
