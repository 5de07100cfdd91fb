/*
 * Shows the server's "info" text in a password input dialog when a failed pay response has status
 * "2". The dialog gets a PaySecurityCallback built with the same order data, context and pay type.
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.appmode.carlife.carlife.PaySecurityCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.PasswordInputDialog;

class PayErrorDialogRunnable implements Runnable {
	final PaymentLauncher owner;
	final JsonWrapper result;
	final ShopDetailBean payInfo;

	PayErrorDialogRunnable(PaymentLauncher owner, JsonWrapper result,
			ShopDetailBean payInfo) {
		this.owner = owner;
		this.result = result;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// Passes true as the fifth argument, where the status-3 warning dialog passes false.
		PasswordInputDialog dialog = new PasswordInputDialog(owner.context,
				null, false, result.getString("info"), true,
				new PaySecurityCallback(payInfo, owner.context, owner.payType));
		dialog.show();
	}
}
