/*
 * Counts clicks on the about screen in the screen's shared loadState field and flips debug logging
 * when the count reaches five.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

import com.qualarel.didi.client.common.DebugLog;

class DebugToggleListener implements View.OnClickListener {

	final PersonalSettingAbout activity;
	DebugToggleListener(PersonalSettingAbout activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadState++;
		// the fifth click toggles debug logging
		if (activity.loadState == 5) {
			// The test is equality with 5, so only the click that makes the count exactly five
			// toggles. Later clicks change nothing unless loadState is set back.
			if (!DebugLog.enabled) {
				DebugLog.enabled = true;
				DebugLog.logDebug("PersonalSettingAbout", "打印日志已开启");
			} else {
				DebugLog.enabled = false;
			}
		}
	}
}
