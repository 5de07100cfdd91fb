/*
 * Receives the delete dialog's buttons: confirming sends the delete request for the stored order
 * id through the adapter, and cancel does nothing.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.common.views.RemindDialog;

class DeleteDialogListener implements RemindDialog.RemindDialogListener {
	
	final ServeAdapter adapter;
	final String orderId;
	
	DeleteDialogListener(ServeAdapter adapter, String orderId) {
		this.adapter = adapter;
		this.orderId = orderId;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		adapter.deleteDemand(orderId);
	}
}
