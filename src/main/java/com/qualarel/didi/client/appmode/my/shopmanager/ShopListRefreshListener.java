/*
 * Pull callbacks for EvaluationReviewsFragment that only change paging state. Refresh resets page
 * to 1 and turns off load-more, and load-more adds one to page; both set loading, and both do
 * nothing while loading is already true.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.XListView;

class ShopListRefreshListener implements XListView.XListViewListener {
	final EvaluationReviewsFragment fragment;

	ShopListRefreshListener(EvaluationReviewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (!fragment.loading) {
			fragment.loading = true;
			fragment.listView.setPullLoadEnable(false);
			fragment.page = 1;
		}
	}

	@Override
	public void onLoadMore() {
		if (!fragment.loading) {
			fragment.page++;
			fragment.loading = true;
		}
	}
}
