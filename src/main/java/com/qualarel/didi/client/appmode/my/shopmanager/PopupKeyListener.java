/*
 * Closes the shop share menu popup on the back key and consumes that event; any other key returns
 * false so normal handling continues.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	final ShopShareMenuPopup popup;

    PopupKeyListener(final ShopShareMenuPopup smp) {
        this.popup = smp;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popup.dismiss();
			return true;
		}
		return false;
	}

}
