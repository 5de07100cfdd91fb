/*
 * When the listener starts, logs a debug line and has the index page rebuild itself through
 * refreshPage, using no result data.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.common.listener.EmptyResultListener;
import com.qualarel.didi.client.common.logging.Logger;

class IndexNullCallback extends EmptyResultListener {

	final DiDiIndex indexPage;

	IndexNullCallback(DiDiIndex index) {
		indexPage = index;
	}

	@Override
	public void onStart() {
		Logger.logDebug(DiDiIndex.TAG, "CommonCallBack doNull is run");
		indexPage.refreshPage();
	}
}
