/*
 * Lets the back key close the popup when the popup's view holds the key focus.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.KeyEvent;
import android.view.View;

class DismissKeyListener implements View.OnKeyListener {
	final ErweimaPopupWindow dialog;

	DismissKeyListener(ErweimaPopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Back dismisses the popup on either key action and consumes the event. Other keys return
		// false so that normal handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			result = true;
		}
		return result;
	}

}
