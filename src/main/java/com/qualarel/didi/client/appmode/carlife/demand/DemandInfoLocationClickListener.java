/*
 * On click, centers the demand info map on the demand's own position. Nothing happens if the bean
 * is absent or either coordinate string is null or empty.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandInfoLocationClickListener implements View.OnClickListener {
	final DiDiDemandInfoActivity activity;

	DemandInfoLocationClickListener(DiDiDemandInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.demandBean != null) {
			if (activity.demandBean.getLatitude() != null
					&& !"".equals(activity.demandBean.getLatitude())) {
				if (activity.demandBean.getLongitude() != null
						&& !"".equals(activity.demandBean.getLongitude())) {
					// Non-empty coordinates must be numeric text, because Double.parseDouble
					// throws NumberFormatException for anything else.
					activity.showLocation(
							Double.parseDouble(activity.demandBean
									.getLatitude()),
							Double.parseDouble(activity.demandBean
									.getLongitude()));
				}
			}
		}
	}
}
