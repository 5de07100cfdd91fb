/*
 * Links the list's pull gestures to order loading. The fragment's loading flag lets only one
 * pull-started request run at a time; OrderListHandler clears it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.XListView;

class OrderListPullListener implements XListView.XListViewListener
{
  final PurchaseOrderListFragment fragment;
  
  OrderListPullListener(PurchaseOrderListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onRefresh()
  {
    if (!this.fragment.loading)
    {
      this.fragment.loading = true;
      // Refresh restarts at page 1 with load-more off, until the response shows whether more pages
      // exist.
      this.fragment.listView.setPullLoadEnable(false);
      this.fragment.pageIndex = 1;
      this.fragment.loadOrders();
    }
  }
  
  @Override
  public void onLoadMore()
  {
    if (!this.fragment.loading)
    {
      // pageIndex is advanced before the request, so it names the page being fetched.
      this.fragment.pageIndex++;
      this.fragment.loading = true;
      this.fragment.loadOrders();
    }
  }
}
