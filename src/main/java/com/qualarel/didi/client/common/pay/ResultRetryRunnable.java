package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.web.WebLoader;

/**
 * Used when the check returned OK but the status was not "1", and for non-OK, non-timeout
 * responses.
 */
class ResultRetryRunnable implements Runnable {
	final ResultStatusCallback owner;

	ResultRetryRunnable(ResultStatusCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new WebLoader(3, owner.activity.failUrl).load(owner.activity.webView);
	}
}
