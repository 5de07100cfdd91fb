/*
 * Opens the receipt confirmation dialog for whatever orderBean the detail activity holds at the
 * moment of the click.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class MallDetailConfirmClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailConfirmClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showConfirmReceiptDialog(activity.orderBean);
	}
}
