/*
 * Action for a wallet popup item that opens the security settings screen when a wallet payment
 * password is set, and otherwise shows a tip.
 */
package com.qualarel.didi.client.common.views;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.purse.PersonSetSecurity;

class SecuritySettingAction implements BasePopupWindow2.PopupActionListener{
	final WalletPopupWindow popup;
	SecuritySettingAction(WalletPopupWindow popup) {
		this.popup=popup;
	}
	@Override
	public void onAction(View view) {
		if (popup.userInfo.getIsSetWalletPsw() ) {
			Intent intent = new Intent(popup.walletContext, PersonSetSecurity.class);
			intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
			popup.walletContext.startActivity(intent);
		} else {
			TipsToast.showTips(popup.walletContext, "请先设置支付密码", 0);
		}
		// Closes the popup whichever branch ran.
		popup.dismiss();
	}

}
