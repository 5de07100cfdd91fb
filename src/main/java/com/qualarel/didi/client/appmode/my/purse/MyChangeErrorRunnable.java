/*
 * Shows a failed reply's info text as a LOAD_NOIMG toast on the screen that owns the response
 * handler; the handler posts it to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class MyChangeErrorRunnable implements Runnable {
	
	final MyChangeResponseHandler parent;
	final String message;
	
	MyChangeErrorRunnable(final MyChangeResponseHandler parent, final String message){
		this.parent = parent;
		this.message = message;
	}

	@Override
	public void run() {
		ToastUtil.show(parent.activity, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
	}
}
