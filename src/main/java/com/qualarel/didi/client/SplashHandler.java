/*
 * Ignores the message content and on any message starts a location request through MapHelper. It
 * passes 2000 and a StartupCallback that holds this handler, so the callback can reach the
 * application.
 */
package com.qualarel.didi.client;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.utils.MapHelper;

class SplashHandler extends Handler {
	final ClientApplication application;

	SplashHandler(ClientApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		MapHelper.startLocation(ClientApplication.getInstance(),
				2000, new StartupCallback(this));
	}
}
