/*
 * Click handler that closes the settings center by calling its finish method.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	FinishClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		center.finish();
	}
}
