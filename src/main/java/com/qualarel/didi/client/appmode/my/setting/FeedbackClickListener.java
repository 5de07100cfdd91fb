package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	FeedbackClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		center.startActivity(new Intent(center.context, PersonalSettingFeedback.class));
	}
}
