/*
 * Handles a tap on a district of the item chosen at selectedIndex in countryItems. If that
 * district has no items, the item is saved as recent and a type 1 result with the tapped position
 * and -1 is returned; otherwise the position is kept in districtIndex and the district's items are
 * shown in countryDistrictList, where DistrictItemClickListener completes the choice.
 */
package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.qualarel.didi.client.R;

class ProvinceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final CitySelectList activity;
	
	ProvinceItemClickListener(CitySelectList activity) {
		super();
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		if (((District) (activity.countryItems.get(activity.selectedIndex)).getDistricts().get(position)).getItems().isEmpty()) {
			activity.saveRecentCountry((activity.countryItems.get(activity.selectedIndex)).getName(),
									   (activity.countryItems.get(activity.selectedIndex)).getCityId());
			activity.launchIntent.putExtra(
					"didizengshilist_result",
					activity.buildCityResult(1,
							(activity.countryItems.get(activity.selectedIndex)).getName(), position, -1));
			activity.setResult(Activity.RESULT_OK, activity.launchIntent);
			activity.finish();
		} else {
			// DistrictItemClickListener reads districtIndex when it builds its result, so it must
			// be set before the deeper list is shown.
			activity.districtIndex = position;
			activity.selectLayout.setAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.list_visible));
			activity.countryDistrictList.setVisibility(View.VISIBLE);
			activity.districtList.setVisibility(View.GONE);
			activity.countryList.setVisibility(View.GONE);
			activity.streetAdapter = activity.new StreetListAdapter(activity.getApplicationContext(), ((District) activity.countryItems
					.get(activity.selectedIndex).getDistricts().get(position))
					.getItems());
			activity.countryDistrictList.setAdapter(activity.streetAdapter);
		}
	}
}
