package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.SlipButton;

/**
 * Stores the receive-notifications switch in the application settings; nothing else happens on
 * toggle.
 */
class NoticeToggleListener implements SlipButton.SlipListener {

	final PersonalSettingNotice activity;
	NoticeToggleListener(PersonalSettingNotice activity){
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean isOpen) {
		ClientApplication.getInstance().setReceiveEnabled(isOpen);
	}
}
