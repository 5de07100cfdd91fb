/*
 * Hides the index page's alphaView when run; as a Runnable, the hide can be posted to run later.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

class HideViewRunnable implements Runnable {

	final DiDiIndex indexPage;

	HideViewRunnable(DiDiIndex index) {
		indexPage = index;
	}

	@Override
	public void run() {
		indexPage.alphaView.setVisibility(View.GONE);

	}

}
