/*
 * Redraws the change list through refreshListView; the response handler posts it after each reply,
 * including replies that fail to parse.
 */
package com.qualarel.didi.client.appmode.my.purse;

class MyChangeFinishRunnable implements Runnable {

	final MyChangeResponseHandler parent;

	MyChangeFinishRunnable(final MyChangeResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.refreshListView();
	}
}
