/*
 * Loads the result activity's success URL into its web view through WebLoader type 3 once a
 * pay-result check returns OK with status "1".
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.WebLoader;

class ResultReadyRunnable implements Runnable {
	final ResultStatusCallback owner;

	ResultReadyRunnable(ResultStatusCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Logger.logInfo("PayResultInfoActivity", "准备好 newUrl=" + owner.activity.loadUrl);
		new WebLoader(3, owner.activity.successUrl).load(owner.activity.webView);
	}
}
