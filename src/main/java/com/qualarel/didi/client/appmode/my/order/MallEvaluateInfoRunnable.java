/*
 * Shows the given info text as a tip using the application context; MallEvaluateLoadHandler posts
 * it to the UI thread for a FAILED response.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.TipsToast;

class MallEvaluateInfoRunnable implements Runnable {

	final String info;

	final MallEvaluateLoadHandler handler;

	MallEvaluateInfoRunnable(MallEvaluateLoadHandler handler, String info) {
		this.handler = handler;
		this.info = info;
	}

	@Override
	public void run() {
		TipsToast.showTips(handler.activity.getApplicationContext(), info, 0);
	}
}
