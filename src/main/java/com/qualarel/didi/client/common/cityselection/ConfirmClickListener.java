/*
 * Confirms a multi-city choice: with none selected or more than three it shows a toast and stays
 * open; with one to three it saves each chosen city as recent, returns the selectedCities list
 * itself as the result extra and finishes the activity.
 */
package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;

import java.io.Serializable;
import java.util.ArrayList;

class ConfirmClickListener implements android.view.View.OnClickListener {

	final CitySelectList activity;
	
	ConfirmClickListener(CitySelectList citylist) {
		super();
		this.activity = citylist;
	}
	
	public void onClick(View view) {
		if(activity.selectedCities.size()==0){
		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_select_city), Toast.LENGTH_SHORT).show();
		}else if(activity.selectedCities.size()>3){
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.select_three_city), Toast.LENGTH_SHORT).show();
		}else{
			for(int i=0;i<activity.selectedCities.size();i++){
				activity.recentCityIds = new ArrayList<String>();
				activity.saveRecentCity(activity.selectedCities.get(i).getCityName(), activity.selectedCities.get(i).getCityId());
			}
			// The cast throws ClassCastException unless the list object is Serializable.
			activity.launchIntent.putExtra("didizengshilist_result", (Serializable)activity.selectedCities);
			activity.setResult(Activity.RESULT_OK, activity.launchIntent);
			activity.finish();
		}
	}
	
}
