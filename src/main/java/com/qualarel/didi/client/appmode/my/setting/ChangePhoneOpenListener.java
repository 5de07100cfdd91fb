/*
 * Opens the first step of the change-phone flow from the account management screen when a view is
 * clicked.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

class ChangePhoneOpenListener implements View.OnClickListener {

	final PersonalSettingAccountManage activity;
	ChangePhoneOpenListener(PersonalSettingAccountManage activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,PersonalSettingChagePhoneOne.class);
		activity.startActivity(intent);
	}
}
