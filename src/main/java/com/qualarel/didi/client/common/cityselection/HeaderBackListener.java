/*
 * Routes a header back tap to the activity's onBackPressed, sharing the system back key's
 * handling.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class HeaderBackListener implements android.view.View.OnClickListener {

	final CitySelectList activity;
	
	HeaderBackListener(CitySelectList citylist) {
		super();
		this.activity = citylist;
	}

	public void onClick(View view) {
		
		activity.onBackPressed();
		
	}
	
}
