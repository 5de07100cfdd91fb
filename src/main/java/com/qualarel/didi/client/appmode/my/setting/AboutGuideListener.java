/*
 * Opens the guide screen from the about screen when a view is clicked. The intent is built from
 * the context the activity stores, not from the clicked view.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.tabhome.DidiClientGuide;

class AboutGuideListener implements View.OnClickListener {

	final PersonalSettingAbout activity;
	AboutGuideListener(PersonalSettingAbout activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent guideIntent = new Intent(activity.context,DidiClientGuide.class);
		activity.startActivity(guideIntent);
	}
}
