/*
 * Handles a tap at the deepest list level: it records the item at selectedIndex in countryItems as
 * recent, builds a type 1 result from its name, the districtIndex chosen earlier and the tapped
 * position, returns it with RESULT_OK and finishes the activity.
 */
package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class DistrictItemClickListener implements AdapterView.OnItemClickListener {

	final CitySelectList activity;
	
	DistrictItemClickListener(CitySelectList activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		activity.saveRecentCountry(
				(activity.countryItems.get(activity.selectedIndex)).getName(),
				(activity.countryItems.get(activity.selectedIndex)).getCityId());
		activity.launchIntent.putExtra("didizengshilist_result", activity
				.buildCityResult(1, (activity.countryItems
						.get(activity.selectedIndex)).getName(),
						activity.districtIndex, position));
		activity.setResult(Activity.RESULT_OK, activity.launchIntent);
		activity.finish();
	}
}
