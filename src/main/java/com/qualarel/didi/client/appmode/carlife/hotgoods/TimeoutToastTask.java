/*
 * Runs on the UI thread after a request times out, showing the network error text as a long tips
 * toast through the nearby screen's application context.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.widget.Toast;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

class TimeoutToastTask implements Runnable {

	final NearbyHotProductCallback callbackHost;

	TimeoutToastTask(NearbyHotProductCallback productCallback) {
		this.callbackHost = productCallback;
	}

	@Override
	public void run() {
		TipsToast.showTips(callbackHost.nearbyBusiness.getApplicationContext(),
				MessageTexts.getNetworkErrorText(), Toast.LENGTH_LONG);

	}

}
