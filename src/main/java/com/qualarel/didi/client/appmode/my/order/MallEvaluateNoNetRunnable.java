package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class MallEvaluateNoNetRunnable implements Runnable {

	final MallEvaluateLoadHandler handler;

	MallEvaluateNoNetRunnable(MallEvaluateLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Shown on TIMEOUT. No reload is attempted.
		TipsToast.showTips(handler.activity.getApplicationContext(), handler.activity.getResources()
				.getString(R.string.serve_evalute_internet_no), 0);
	}
}
