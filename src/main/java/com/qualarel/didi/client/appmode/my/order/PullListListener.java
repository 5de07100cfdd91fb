/*
 * Pull-to-refresh and load-more handler for OrderListFragment's list, which pages through
 * requestOrders. The fragment's loading flag blocks a second request while one is running; these
 * methods set it but never clear it.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.appmode.my.adapters.OrderMallAdapter;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

class PullListListener implements XListView.XListViewListener {

  final OrderListFragment fragment;

  PullListListener(OrderListFragment orderListFragment) {
    this.fragment = orderListFragment;
  }

  @Override
  public void onRefresh() {
    Logger.logDebug(fragment.logTag, "onRefresh is run");
    if (!fragment.loading) {
      Logger.logDebug(fragment.logTag, "onRefresh getData");
      fragment.loading = true;
      fragment.listView.setPullLoadEnable(false);
      // Refresh starts over: a fresh list and adapter replace the old ones, load-more is turned
      // off and page returns to 1, for example from 3 back to 1.
      fragment.orders = new ArrayList<>();
      fragment.adapter = new OrderMallAdapter(fragment.orderActivity, fragment.orders);
      fragment.listView.setAdapter(fragment.adapter);
      fragment.page = 1;
      fragment.requestOrders();
    }
  }

  @Override
  public void onLoadMore() {
    Logger.logDebug(fragment.logTag, "onLoadMore is run");
    if (!fragment.loading) {
      fragment.loading = true;
      // Load-more asks for the next page, for example from 1 to 2, and keeps the current list and
      // adapter.
      fragment.page++;
      fragment.requestOrders();
    }
  }
}
