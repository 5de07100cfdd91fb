/*
 * Handles pull-to-refresh and load-more for the goods list. Refresh resets to page 1 with a new
 * empty list and adapter, then requests. Load-more requests the current page, which
 * GoodsListHandler advances after each full page. The loading flag blocks a second request while
 * one is pending.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.appmode.carlife._beans.Products;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

class PullRefreshListener implements XListView.XListViewListener {

	final HotGoods goods;

	PullRefreshListener(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onRefresh() {
		Logger.logDebug(this.goods.TAG, "onRefresh is run");
		goods.useAnchorView = false;
		goods.page = 1;
		// The list is replaced even if a request is still running. Results from that request are
		// then appended to this new list.
		goods.goods = new ArrayList<Products>();
		goods.goodsAdapter = goods.new GoodsAdapter(goods, goods.goods);
		goods.goodsList.setAdapter(goods.goodsAdapter);
		if (!goods.loading) {
			Logger.logDebug(goods.TAG, "onRefresh getData");
			goods.loading = true;
			goods.requestGoods(goods.typeId, goods.carModelId, goods.brandId, goods.order, goods.sort, goods.page, goods.distance);
		}
	}

	@Override
	public void onLoadMore() {
		goods.useAnchorView = false;
		Logger.logDebug(goods.TAG, "onLoadMore is run");
		if (!goods.loading) {
			goods.loading = true;
			goods.requestGoods(goods.typeId, goods.carModelId, goods.brandId, goods.order, goods.sort, goods.page, goods.distance);
		}
	}
}
