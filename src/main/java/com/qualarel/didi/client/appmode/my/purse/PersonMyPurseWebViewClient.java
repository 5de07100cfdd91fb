package com.qualarel.didi.client.appmode.my.purse;

import android.webkit.WebViewClient;

/**
 * Keeps the wallet pages and the links they open inside webView4 instead of handing them to a
 * browser.
 */
class PersonMyPurseWebViewClient extends WebViewClient {

	final PersonMyPurse activity;

	PersonMyPurseWebViewClient(final PersonMyPurse activity) {
		this.activity = activity;
	}
}
