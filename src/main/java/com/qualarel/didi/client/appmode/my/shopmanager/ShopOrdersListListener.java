/*
 * Accepts a refresh or load-more gesture on the evaluation article list only while the fragment's
 * loading flag is false, and each accepted gesture sets that flag.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.XListView;

class ShopOrdersListListener implements XListView.XListViewListener {
    final EvaluationArticleFragment owner;

    ShopOrdersListListener(EvaluationArticleFragment evaluationArticleFragment) {
        this.owner = evaluationArticleFragment;
    }

    @Override
    public void onRefresh() {
        // Refresh turns off load-more and resets to page 1. A gesture that arrives while loading
        // is true leaves page unchanged.
        if (!this.owner.loading) {
            this.owner.loading = true;
            this.owner.listView.setPullLoadEnable(false);
            this.owner.page = 1;
        }
    }

    @Override
    public void onLoadMore() {
        if (!this.owner.loading) {
            EvaluationArticleFragment evaluationArticleFragment = this.owner;
            // Load-more advances the page by one, for example from 2 to 3, only when no load is
            // flagged.
            evaluationArticleFragment.page++;
            this.owner.loading = true;
        }
    }
}
