/*
 * Saves the vibration setting when the switch changes and, only when the switch is turned on,
 * vibrates for 200 milliseconds as feedback.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Vibrator;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.SlipButton;

class VibrateToggleListener implements SlipButton.SlipListener {

	final PersonalSettingNotice activity;
	VibrateToggleListener(PersonalSettingNotice activity){
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean isOpen) {
		ClientApplication.getInstance().setVibratorEnabled(isOpen);
		if (isOpen) {
				// "vibrator" is the same service name held in Context.VIBRATOR_SERVICE.
				Vibrator vibrator = (Vibrator) activity.getApplication().getApplicationContext().getSystemService("vibrator");
				vibrator.vibrate(200);
		}
	}
}
