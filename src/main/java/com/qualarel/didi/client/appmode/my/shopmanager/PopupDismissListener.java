/*
 * Restores the shop share menu popup's background alpha to 1, fully opaque, each time that popup
 * is dismissed.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{
	final ShopShareMenuPopup popup;

    PopupDismissListener(final ShopShareMenuPopup smp) {
        this.popup = smp;
    }

	@Override
	public void onDismiss() {
		popup.setBackgroundAlpha(1f);
	}

}
