/*
 * Popup action on the wallet popup. If the user has a pay password, it opens PersonVerificationPwd
 * with a "from" extra of fromSetSecurity; otherwise it shows a tip toast. The popup is dismissed
 * in both cases.
 */
package com.qualarel.didi.client.common.views;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.purse.PersonVerificationPwd;

class OpenVerificationListener implements BasePopupWindow2.PopupActionListener {
	final WalletPopupWindow popup;

	OpenVerificationListener(WalletPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onAction(View v) {
		
		if( popup.userInfo.hasPayPassword()){
			Intent intent = new Intent(popup.walletContext,PersonVerificationPwd.class);
			intent.putExtra("from", PersonVerificationPwd.fromSetSecurity);
			popup.walletContext.startActivity(intent);
		}else{
		 	TipsToast.showTips(popup.walletContext, "", 0);
		}
		popup.dismiss();
	}
}
