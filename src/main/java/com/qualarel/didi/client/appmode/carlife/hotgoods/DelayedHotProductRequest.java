/*
 * Deferred hot product list POST that keeps a requester, its parameter map and a view, then sends
 * the request with loading shown on that view.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import java.util.Map;

class DelayedHotProductRequest implements Runnable {

	final HotGoodsRequest request;
	final Map params;
	final View anchorView;

	DelayedHotProductRequest(HotGoodsRequest productRequest, Map mapParams,
			View sortView) {
		this.request = productRequest;
		this.params = mapParams;
		this.anchorView = sortView;
	}

	@Override
	public void run() {
		request.startPost("http://api.example/api4/goods/hotProductList", params, true,
				anchorView);

	}

}
