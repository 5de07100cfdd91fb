/*
 * Click handler that sends a view click on the about screen to the screen's back handling, as if
 * the back key were pressed.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

	final PersonalSettingAbout activity;
	AboutBackListener(PersonalSettingAbout activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
