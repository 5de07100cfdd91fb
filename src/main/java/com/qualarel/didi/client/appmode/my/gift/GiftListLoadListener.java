/*
 * Handles XListView pull-to-refresh and load-more for a GiftListFragment by setting its page and
 * loading flag, then calling loadGifts.
 */
package com.qualarel.didi.client.appmode.my.gift;

import com.qualarel.didi.client.common.views.XListView;

class GiftListLoadListener implements XListView.XListViewListener {
    final GiftListFragment fragment;

    GiftListLoadListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            // A refresh drops the shown gifts, turns load-more off until a full page arrives, and
            // restarts from page 1.
            fragment.gifts.clear();
            fragment.loading = true;
            fragment.listView.setPullLoadEnable(false);
            fragment.page = 1;
            fragment.loadGifts(null);
        }
    }

    @Override
    public void onLoadMore() {
        if (!fragment.loading) {
            fragment.loading = true;
            // Load-more keeps the shown gifts and asks for the next page, for example 1 to 2; the
            // results are appended.
            fragment.page++;
            fragment.loadGifts(null);
        }
    }
}
