/*
 * Reopens Order with CLEAR_TOP after a successful detail load, finishing any activities above an
 * existing Order; extras mark the return as coming from payment, with isformMallOrder "0".
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;

class MallDetailPayRunnable implements Runnable {

	final MallDetailLoadHandler handler;

	MallDetailPayRunnable(MallDetailLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(handler.activity, Order.class);
		intent.putExtra("is_from_pay", true);
		intent.putExtra("isformMallOrder", "0");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		handler.activity.startActivity(intent);
	}
}
