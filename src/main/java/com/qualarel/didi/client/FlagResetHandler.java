/*
 * Clears ClientApplication's busy flags when messages arrive: what 0 clears vibrating, what 1
 * clears bellPlaying, and other values are ignored.
 */
package com.qualarel.didi.client;

import android.os.Handler;
import android.os.Message;

class FlagResetHandler extends Handler {
	final ClientApplication application;

	FlagResetHandler(ClientApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: 
			this.application.vibrating = false;
			break;
		case 1:
			this.application.bellPlaying = false;
			break;
		}
	}
}
