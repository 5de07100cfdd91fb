/*
 * Builds the wallet menu popup from the logged-in member's flags: which items appear depends on
 * whether a wallet password is set and a card is bound, and each item's action reads this popup's
 * member and context.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.DebugLog;

public class WalletPopupWindow extends BottomPopupWindow {
	MemberModel userInfo;
	Context walletContext;

	public WalletPopupWindow(Context context, int backgroundColor,
			View contentView) {
		super(context, backgroundColor, contentView);
		this.walletContext = context;
		// Read once here; if it is null, no items are added, not even the cancel item.
		userInfo = ClientApplication.getInstance().getLoginInfo();
		if (userInfo != null) {
			DebugLog.logDebug("BottomPopupWindowForWallet", "bean.getIsSetWalletPsw1:"+ userInfo.getIsSetWalletPsw());
			// Null flags count as false, so set-password shows only when neither a password nor a
			// bound card is recorded.
			if ((userInfo.getIsSetWalletPsw() == null || !userInfo.getIsSetWalletPsw())
					&& (userInfo.getIsBindCard() == null || !userInfo.getIsBindCard())) {
				addItem("设置支付密码", new SetPasswordAction(this),false);
			}
			if (userInfo.getIsSetWalletPsw() != null && userInfo.getIsSetWalletPsw()) {
				addItem("修改支付密码", new VerifyPasswordAction(this),false);
				addItem("忘记支付密码", new SecuritySettingAction(this),false);
				DebugLog.logDebug("BottomPopupWindowForWallet", "IsBindCard="+ ClientApplication.getInstance().getLoginInfo().getIsBindCard());
				if (Boolean.TRUE.equals(ClientApplication.getInstance().getLoginInfo().getIsBindCard())) {
					addItem("银行卡管理",new OpenBankListListener(this),false);
				} else {
					addItem("绑定银行卡",new OpenVerificationListener(this),false);
				}
			}
			// True marks the last item: it gets margins and no divider.
			addItem("取消", new DismissPopupListener(this),true);
		}
	}

}
