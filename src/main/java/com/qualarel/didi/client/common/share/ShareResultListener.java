/*
 * Bridges the SDK's share callbacks to ShareManager's handler. Complete, error and cancel each
 * send a message with arg1 set to 0, 1 or 2 and obj set to the platform name, which ShareHandler
 * turns into a toast. Nothing is sent while the handler is null.
 */
package com.qualarel.didi.client.common.share;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
	final ShareManager host;

	ShareResultListener(ShareManager host) {
		this.host = host;
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The error is printed and then reported like any other outcome; the throwable itself is
		// not passed on.
		throwable.printStackTrace();
		if (host.handler != null) {
			// obtainMessage takes a pooled Message that already targets this handler, so
			// sendMessage delivers it on the handler's thread.
			Message msg = host.handler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = platform.getName();
			host.handler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
		if (host.handler != null) {
			Message msg = host.handler.obtainMessage();
			msg.arg1 = 0;
			msg.obj = platform.getName();
			host.handler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (host.handler != null) {
			Message msg = host.handler.obtainMessage();
			msg.arg1 = 2;
			msg.obj = platform.getName();
			host.handler.sendMessage(msg);
		}
	}
}
