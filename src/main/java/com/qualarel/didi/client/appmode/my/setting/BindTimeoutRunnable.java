/*
 * Shows the shared timeout text as a tips toast on the account screen when a bind request times
 * out.
 */
package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

class BindTimeoutRunnable implements Runnable {

	final BindResultCallback callback;
	BindTimeoutRunnable(BindResultCallback callback){
		this.callback = callback;
	}
	@Override
	public void run() {
		TipsToast.showTips(callback.activity, MessageTexts.getTimeoutText(), 0);
	}
}
