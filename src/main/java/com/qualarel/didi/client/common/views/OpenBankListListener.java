/*
 * Popup action that starts the PersonBankList screen from the wallet popup's context and then
 * dismisses the popup.
 */
package com.qualarel.didi.client.common.views;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.purse.PersonBankList;

class OpenBankListListener implements BasePopupWindow2.PopupActionListener {
	final WalletPopupWindow popup;

	OpenBankListListener(WalletPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onAction(View v) {
		popup.walletContext.startActivity(new Intent(popup.walletContext,PersonBankList.class));
		popup.dismiss();
	}
}
