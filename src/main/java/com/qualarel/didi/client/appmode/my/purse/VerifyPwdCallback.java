/*
 * Dialog callback for the withdraw page: confirming opens PersonVerificationPwd with "from" set to
 * fromSetSecurity, started from page.change; cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class VerifyPwdCallback implements RemindDialog.RemindDialogListener {

	final WithdrawClickListener page;

	VerifyPwdCallback(final WithdrawClickListener page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(page.change,
				PersonVerificationPwd.class);
		intent.putExtra("from", PersonVerificationPwd.fromSetSecurity);
		page.change.startActivity(intent);
	}

	@Override
	public void onCancel() {
	}
}
