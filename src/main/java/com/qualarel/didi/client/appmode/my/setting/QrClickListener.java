/*
 * On click, opens the settings center's share helper with a fixed QR page address as its only
 * non-null argument.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class QrClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	QrClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		center.shareHelper.show(null, null, "http://www.app.example/home/qr/u", null);
	}
}
