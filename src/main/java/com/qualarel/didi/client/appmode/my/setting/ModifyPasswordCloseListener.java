/*
 * Closes the change-password screen on click by finishing the activity, without submitting
 * anything.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class ModifyPasswordCloseListener implements View.OnClickListener {

	final PersonalSettingModifyPassword activity;
	ModifyPasswordCloseListener(PersonalSettingModifyPassword activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
