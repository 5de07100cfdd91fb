/*
 * Reacts to a reminder dialog on the pay page: confirming does nothing, while cancelling acts on
 * the page's payType.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.common.views.RemindDialog.RemindDialogListener;

class PayResultListener implements RemindDialogListener {

	final DianDiPayWeb payWeb;

	PayResultListener(DianDiPayWeb dianDiPayWeb) {
		payWeb = dianDiPayWeb;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {
		// Types 1 and 2 both open the Order screen, marked as coming from payment; type 5 only
		// closes the pay page; any other type does nothing.
		if (payWeb.payType == 1) {
			Intent intent = new Intent();
			intent.setClass(payWeb, Order.class);
			// The flag is computed by calling getFromMallOrder() on each cancel.
			intent.putExtra("isformMallOrder", payWeb.getFromMallOrder());
			intent.putExtra("is_from_pay", true);
			payWeb.startActivity(intent);
		} else if (payWeb.payType == 2) {
			Intent intent = new Intent();
			intent.setClass(payWeb, Order.class);
			intent.putExtra("isformMallOrder", payWeb.getFromMallOrder());
			intent.putExtra("is_from_pay", true);
			payWeb.startActivity(intent);
		} else if (payWeb.payType == 5) {

			payWeb.finish();

		}

	}

}
