/*
 * Restores full window opacity when the popup closes, undoing the dimming applied while it was
 * open.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.PopupWindow;

class DismissAlphaListener implements PopupWindow.OnDismissListener {
	final ErweimaPopupWindow dialog;

	DismissAlphaListener(ErweimaPopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss() {
		// An alpha of 1 means fully opaque. This makes sure the background stays dimmed only while
		// the popup is showing.
		dialog.setBackgroundAlpha(1f);
	}

}
