/*
 * Closes the account management screen when a view is clicked, by finishing the activity.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class AccountCloseListener implements View.OnClickListener {

	final PersonalSettingAccountManage activity;
	AccountCloseListener(PersonalSettingAccountManage activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
