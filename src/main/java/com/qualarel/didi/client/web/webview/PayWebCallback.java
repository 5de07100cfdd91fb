/*
 * When the listener starts, posts an OwnerUrlLoader built around this callback to run on the pay
 * page's UI thread.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class PayWebCallback extends EmptyResultListener {

	final DianDiPayWeb payWeb;

	PayWebCallback(DianDiPayWeb dianDiPayWeb) {
		payWeb = dianDiPayWeb;
	}

	@Override
	public void onStart() {

		payWeb.runOnUiThread(new OwnerUrlLoader(this));

	}

}
