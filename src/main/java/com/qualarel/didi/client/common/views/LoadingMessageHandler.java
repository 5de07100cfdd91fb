/*
 * Handler that passes every message it receives to the BaseLoading instance it was built with.
 */
package com.qualarel.didi.client.common.views;

import android.os.Handler;
import android.os.Message;

class LoadingMessageHandler extends Handler {
	final BaseLoading loading;
	
	LoadingMessageHandler(BaseLoading l) {
		loading = l;
	}
	@Override
	public void handleMessage(Message msg) {
		loading.handleMessage(msg);
	}
	
}
