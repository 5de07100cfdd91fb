/*
 * Action for a wallet popup item that opens the password verification screen, with the modify flow
 * as its origin, when a wallet password is set; otherwise it shows a tip.
 */
package com.qualarel.didi.client.common.views;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.purse.PersonVerificationPwd;

class VerifyPasswordAction implements BasePopupWindow2.PopupActionListener {
	final WalletPopupWindow popup;
	VerifyPasswordAction(WalletPopupWindow popup) {
		this.popup=popup;
	}
	@Override
	public void onAction(View view) {
		if (popup.userInfo.getIsSetWalletPsw() ) {
			Intent intent = new Intent(popup.walletContext, PersonVerificationPwd.class);
			intent.putExtra("from", PersonVerificationPwd.fromModify);
			popup.walletContext.startActivity(intent);
		} else {
			TipsToast.showTips(popup.walletContext, "请先设置支付密码", 0);
		}
		popup.dismiss();
	}
}
