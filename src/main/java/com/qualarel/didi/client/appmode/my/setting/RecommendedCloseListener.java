/*
 * Closes the recommended screen when a view is clicked, by finishing the activity.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class RecommendedCloseListener implements View.OnClickListener {

	final PersonSettingRecommended activity;
	RecommendedCloseListener(PersonSettingRecommended activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
