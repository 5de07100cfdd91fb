/*
 * Handler that sets the settings center's cache size label from a message; msg.obj must be a
 * String or null, or the cast throws.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Handler;
import android.os.Message;

class TextUpdateHandler extends Handler {
	final PersonalSettingCenter center;

	TextUpdateHandler(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		String sizeStr = (String) msg.obj;
		center.cacheText.setText(sizeStr);
	}
}
