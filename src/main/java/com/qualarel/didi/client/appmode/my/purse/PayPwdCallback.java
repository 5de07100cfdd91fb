/*
 * Dialog callback for the withdraw page: confirming opens PersonSetPayPassword with "from" set to
 * fromReset, started from page.change; cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class PayPwdCallback implements RemindDialog.RemindDialogListener {

	final WithdrawClickListener page;

	PayPwdCallback(final WithdrawClickListener page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(page.change,
				PersonSetPayPassword.class);
		intent.putExtra("from", PersonSetPayPassword.fromReset);
		page.change.startActivity(intent);
	}

	@Override
	public void onCancel() {
	}
}
