/*
 * Result listener whose start callback posts a LoadUrlRunnable to the UI thread, where the detail
 * web view loads its url.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class DetailWebClient extends EmptyResultListener{
	
	final HotGoodsDetail detail;
	
	DetailWebClient(HotGoodsDetail detail) {
		this.detail = detail;
	}
	@Override
	public void onStart() {
		this.detail.runOnUiThread(new LoadUrlRunnable(this));
	}

}
