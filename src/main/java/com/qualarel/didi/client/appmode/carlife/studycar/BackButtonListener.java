/*
 * Click handler that forwards each tap to the held activity's onBackPressed, reusing its back
 * handling.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

	final StudyCarActivity activity;

	BackButtonListener(StudyCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

	
}
