/*
 * Handles a tap in the city list: it saves the city at the activity's selectedPosition as a recent
 * choice, puts a result built with type 0, that city's name and the tapped position into the
 * launch intent, returns RESULT_OK and closes the activity.
 */
package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener3 implements AdapterView.OnItemClickListener {

	final CitySelectList activity;

	CityItemClickListener3(CitySelectList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,long id) {
		activity.saveRecentCity(
			 activity.cityItems.get(activity.selectedPosition).getName(),
			 activity.cityItems.get(activity.selectedPosition).getCityId());
		activity.launchIntent.putExtra("didizengshilist_result",
			 activity.buildCityResult(0,
				 activity.cityItems.get(activity.selectedPosition).getName(),
				 position, -1));
		activity.setResult(Activity.RESULT_OK, activity.launchIntent);
		activity.finish();
	}

}
