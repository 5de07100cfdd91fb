/*
 * Starts list requests for pull-to-refresh and load-more, using the owner's isRequesting flag so
 * only one request runs at a time; MerchandiseListHandler clears the flag when the response is
 * applied.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.XListView;

class PullRefreshListener implements XListView.XListViewListener {
    final PersonalAddMerchandise owner;
    PullRefreshListener(PersonalAddMerchandise activity){this.owner=activity;}
    @Override
    public void onRefresh() {
        if (!owner.isRequesting) {
            owner.isRequesting = true;
            // Load-more stays off during a refresh until the handler re-enables it from the page
            // size.
            owner.listView.setPullLoadEnable(false);
            owner.page = 1;
            owner.requestList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!owner.isRequesting) {
            owner.isRequesting = true;
            // Advanced before the request so requestList fetches the next page, e.g. 2 becomes 3.
            owner.page++;
            owner.requestList();
        }
    }
}
