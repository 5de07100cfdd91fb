/*
 * Sends a click on the update screen to the screen's back handling, as if the back key were
 * pressed.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class UpdateBackListener implements View.OnClickListener {

	final PersonalSettingUpdate activity;
	UpdateBackListener(PersonalSettingUpdate activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
