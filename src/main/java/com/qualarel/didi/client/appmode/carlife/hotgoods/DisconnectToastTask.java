/*
 * Runs on the UI thread when the in-stock request reports a disconnect. It shows the network error
 * text as a long tips toast through the nearby screen's application.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.widget.Toast;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

class DisconnectToastTask implements Runnable {

	final NearbyHotProductCallback callbackHost;

	DisconnectToastTask(NearbyHotProductCallback productCallback) {
		this.callbackHost = productCallback;
	}

	@Override
	public void run() {
		TipsToast.showTips(
				callbackHost.nearbyBusiness.getApplication(),
				MessageTexts.getNetworkErrorText(), Toast.LENGTH_LONG);

	}

}
