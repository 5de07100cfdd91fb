/*
 * Loads the failure URL through WebLoader type 3 when a recharge check returns OK with a status
 * other than "1".
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.web.WebLoader;

class RechargeRetryRunnable implements Runnable {
	final RechargeStatusCallback owner;

	RechargeRetryRunnable(RechargeStatusCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new WebLoader(3, owner.activity.failUrl).load(owner.activity.webView);
	}
}
