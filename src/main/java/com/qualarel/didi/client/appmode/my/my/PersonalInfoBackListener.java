/*
 * Back button on the personal-info page. It delegates to onBackPressed so the activity's own back
 * handling runs.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class PersonalInfoBackListener implements View.OnClickListener {

	final PersonalInfo activity;

	PersonalInfoBackListener(PersonalInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
