/*
 * Routes taps on the list's back control to the activity's onBackPressed, like the system back
 * key.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class ListBackListener implements android.view.View.OnClickListener {

	final CitySelectList activity;
	
	ListBackListener(CitySelectList citylist) {
		super();
		this.activity = citylist;
	}

	public void onClick(View view) {
		
			activity.onBackPressed();
	}
}
