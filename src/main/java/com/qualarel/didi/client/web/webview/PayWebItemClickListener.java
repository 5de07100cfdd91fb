/*
 * On click, has the WebLoader given at construction load into the pay page's webView7, so the
 * behaviour depends on which loader is supplied.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

import com.qualarel.didi.client.web.WebLoader;

class PayWebItemClickListener implements View.OnClickListener {

	final DianDiPayWeb payWeb;

	final WebLoader callback;

	PayWebItemClickListener(DianDiPayWeb dianDiPayWeb, WebLoader webLoader) {
		payWeb = dianDiPayWeb;
		callback = webLoader;
	}

	@Override
	public void onClick(View v) {
		callback.load(payWeb.webView7);

	}

}
