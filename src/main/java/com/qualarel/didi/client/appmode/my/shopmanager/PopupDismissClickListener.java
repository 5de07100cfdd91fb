/*
 * Dismisses the shop share menu popup on any click, whatever view was clicked.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	final ShopShareMenuPopup popup;

    PopupDismissClickListener(final ShopShareMenuPopup smp) {
        this.popup = smp;
    }

	@Override
	public void onClick(View v) {
		popup.dismiss();		
	}

}
