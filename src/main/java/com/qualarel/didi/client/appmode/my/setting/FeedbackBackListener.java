package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener {
	final PersonalSettingFeedback activity;

	FeedbackBackListener(PersonalSettingFeedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
