/*
 * Retry button handler for the detail screen. It logs the retry with the screen's tag and reloads
 * the stored url into the detail web view.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;

class DetailRetryClickListener implements View.OnClickListener {
	
	final HotGoodsDetail detail;
	
	DetailRetryClickListener(HotGoodsDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(View view) {
		Logger.logDebug("HotGoodsDetail", "重连" + this.detail.tag);
		this.detail.webView.loadUrl(this.detail.url);
	}
}
