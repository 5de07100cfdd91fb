/*
 * Shows a long toast telling the user that the pay request is being retried after a second
 * timeout.
 */
package com.qualarel.didi.client.common.pay;

import android.widget.Toast;

class RetryToastRunnable implements Runnable {
	final PaymentLauncher owner;

	RetryToastRunnable(PaymentLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.context, "超时重试", Toast.LENGTH_LONG)
				.show();
	}
}
