/*
 * Click handler that opens the PersonalSettingAbout screen, using the settings center both to
 * start the activity and as the intent's context.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	AboutClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		center.startActivity(new Intent(center.context, PersonalSettingAbout.class));
	}
}
