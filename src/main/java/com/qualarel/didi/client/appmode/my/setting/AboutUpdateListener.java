/*
 * Opens the update screen on click. It passes the latest version, the download URL and the
 * introduction held by the about screen as the extras verInfo, verUrl and verIntro.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

class AboutUpdateListener implements View.OnClickListener {

	final PersonalSettingAbout activity;
	AboutUpdateListener(PersonalSettingAbout activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent updateIntent = new Intent(activity,PersonalSettingUpdate.class);
		// The values are read when the click happens, so they reflect whatever the about screen
		// holds at that moment.
		updateIntent.putExtra("verInfo", activity.latestVersion);
		updateIntent.putExtra("verUrl", activity.downloadUrl);
		updateIntent.putExtra("verIntro", activity.intro);
		activity.startActivity(updateIntent);
	}
}
