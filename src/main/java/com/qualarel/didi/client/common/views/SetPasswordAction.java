/*
 * Action for a wallet popup item that opens the pay-password setup screen only when no wallet
 * password is set yet, and otherwise shows a tip.
 */
package com.qualarel.didi.client.common.views;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.purse.PersonSetPayPassword;

class SetPasswordAction implements BasePopupWindow2.PopupActionListener {
	 final  WalletPopupWindow popup;
	 SetPasswordAction(WalletPopupWindow popup) {
		 this.popup=popup;
	}
	@Override
	public void onAction(View view) {
		// Boolean.TRUE.equals treats a null flag as not set, so the setup screen opens in that
		// case.
		if (Boolean.TRUE.equals(popup.userInfo.getIsSetWalletPsw())) {
			TipsToast.showTips(popup.walletContext, "您已设置支付密码，无须重复设置", 0);
		} else {
			Intent intent = new Intent(popup.walletContext, PersonSetPayPassword.class);
			intent.putExtra("from", PersonSetPayPassword.fromReset);
			popup.walletContext.startActivity(intent);
		}
		popup.dismiss();
	}

}
