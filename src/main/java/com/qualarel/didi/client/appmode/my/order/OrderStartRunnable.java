/*
 * Reopens Order from the activity held by the given MallDetailResponseListener, with CLEAR_TOP,
 * is_from_pay true and isformMallOrder "0", the same intent that MallDetailPayRunnable builds.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;

class OrderStartRunnable implements Runnable {

	final MallDetailResponseListener listener;

	OrderStartRunnable(MallDetailResponseListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(listener.activity, Order.class);
		intent.putExtra("is_from_pay", true);
		intent.putExtra("isformMallOrder", "0");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		listener.activity.startActivity(intent);
	}
}
