/*
 * Click listener that keeps a ShopFreightSetting reference but does nothing when clicked.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class ShopFreightSettingClickListener implements View.OnClickListener {

	final ShopFreightSetting setting;

	ShopFreightSettingClickListener(ShopFreightSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
	}
}
