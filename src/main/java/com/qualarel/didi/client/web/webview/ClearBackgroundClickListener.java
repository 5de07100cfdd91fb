/*
 * On click, runs the page's clearBackground script in the index WebView and hides the native
 * alphaView, so the page and the overlay change together.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

class ClearBackgroundClickListener implements View.OnClickListener {

	final DiDiIndex indexPage;

	ClearBackgroundClickListener(DiDiIndex index) {
		indexPage = index;
	}

	@Override
	public void onClick(View v) {
		indexPage.webView.loadUrl("javascript:clearBackground()");
		indexPage.alphaView.setVisibility(View.GONE);

	}

}
