/*
 * Measures the htCache/ directory as a formatted size string and posts it to the settings center's
 * handler, as message what 0 with the string as obj.
 */
package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.utils.FileSizeUtil;

class CacheLoadRunnable implements Runnable {

	final PersonalSettingCenter center;
	CacheLoadRunnable(PersonalSettingCenter center){
		this.center = center;
	}

	@Override
	public void run() {
		String size = FileSizeUtil.getFormattedSize("htCache/");
		center.handler.sendMessage(center.handler.obtainMessage(0, size));
	}
}
