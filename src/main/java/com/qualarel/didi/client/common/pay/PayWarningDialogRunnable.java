/*
 * Shows the server's "info" message in a password input dialog when a failed pay response has
 * status "3". The dialog's PaySecurityCallback is built from the same order data, context and pay
 * type.
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.appmode.carlife.carlife.PaySecurityCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.PasswordInputDialog;

class PayWarningDialogRunnable implements Runnable {
	final PaymentLauncher owner;
	final JsonWrapper result;
	final ShopDetailBean payInfo;

	PayWarningDialogRunnable(PaymentLauncher owner, JsonWrapper result,
			ShopDetailBean payInfo) {
		this.owner = owner;
		this.result = result;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// Passing false here, where the status-2 error dialog passes true, is the only difference
		// between the two dialogs.
		PasswordInputDialog dialog = new PasswordInputDialog(owner.context,
				null, false, result.getString("info"), false,
				new PaySecurityCallback(payInfo, owner.context, owner.payType));
		dialog.show();
	}
}
