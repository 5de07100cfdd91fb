/*
 * Background loader: loads city data, stores references to the loaded city and county lists in
 * backup fields, then posts PostInitRunnable to the main looper so views change only on the UI
 * thread.
 */
package com.qualarel.didi.client.common.cityselection;

import android.os.Handler;

class InitRunnable implements Runnable {

	final CitySelectList activity;
	
	InitRunnable(CitySelectList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
			android.os.Process.setThreadPriority(1);
			activity.loadCityData();
			activity.backupCityItems = activity.cityItems;
			activity.backupCountryItems =activity.countryItems;
			new Handler(activity.getMainLooper()).post(new PostInitRunnable(this));
		}
}
