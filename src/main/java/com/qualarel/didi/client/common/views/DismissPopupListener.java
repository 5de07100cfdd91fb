/*
 * Popup action bound to a WalletPopupWindow; when triggered, its only effect is to dismiss that
 * popup.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class DismissPopupListener implements BasePopupWindow2.PopupActionListener {
	final WalletPopupWindow popup;

	DismissPopupListener(WalletPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onAction(View v) {

			popup.dismiss();
	}
}
