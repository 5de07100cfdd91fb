/*
 * Opens the change-password screen from the account management screen when a view is clicked.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

class ModifyPasswordOpenListener implements View.OnClickListener {

	final PersonalSettingAccountManage activity;
	ModifyPasswordOpenListener(PersonalSettingAccountManage activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,PersonalSettingModifyPassword.class);
		activity.startActivity(intent);
	}
}
