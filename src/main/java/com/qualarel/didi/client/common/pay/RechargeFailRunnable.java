/*
 * Loads the result activity's failure URL into its web view through WebLoader type 3 when a
 * recharge check fails.
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.web.WebLoader;

class RechargeFailRunnable implements Runnable {
	final RechargeStatusCallback owner;

	RechargeFailRunnable(RechargeStatusCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new WebLoader(3, owner.activity.failUrl).load(owner.activity.webView);
	}
}
