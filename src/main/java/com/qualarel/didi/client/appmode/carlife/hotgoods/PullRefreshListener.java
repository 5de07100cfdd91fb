package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.appmode.carlife._beans.Products;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

class PullRefreshListener implements XListView.XListViewListener {

	final HotGoods goods;

	PullRefreshListener(HotGoods paramHotGoods) {
		this.goods = paramHotGoods;
	}

	/**
	 * Starts again at page 1 with a new list and adapter, so the handler appends to an empty list.
	 * The reset happens even while another request blocks the new one.
	 */
	@Override
	public void onRefresh() {
		Logger.logDebug(this.goods.tag, "onRefresh is run");
		goods.userTriggered = false;
		goods.page = 1;
		goods.productList = new ArrayList<Products>();
		goods.adapter = goods.new GoodsAdapter(goods, goods.productList);
		goods.listView.setAdapter(goods.adapter);
		if (!goods.isLoading) {
			Logger.logDebug(goods.tag, "onRefresh getData");
			goods.isLoading = true;
			goods.requestGoods(goods.keyword, goods.brand, goods.category, goods.sortField, goods.sortOrder, goods.page, goods.listType);
		}
	}

	/**
	 * Requests the current page, which the handler advanced after the last full page. The
	 * isLoading guard keeps requests from overlapping.
	 */
	@Override
	public void onLoadMore() {
		goods.userTriggered = false;
		Logger.logDebug(goods.tag, "onLoadMore is run");
		if (!goods.isLoading) {
			goods.isLoading = true;
			goods.requestGoods(goods.keyword, goods.brand, goods.category, goods.sortField, goods.sortOrder, goods.page, goods.listType);
		}
	}
}
