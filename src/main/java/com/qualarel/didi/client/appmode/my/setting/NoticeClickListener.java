/*
 * Click handler that opens the notification settings screen, PersonalSettingNotice, from the
 * settings center.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

class NoticeClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	NoticeClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		center.startActivity(new Intent(center.context, PersonalSettingNotice.class));
	}
}
