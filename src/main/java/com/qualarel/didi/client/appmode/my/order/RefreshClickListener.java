/*
 * Click handler that asks OrderListFragment to request orders again, leaving its page, list and
 * loading flag unchanged.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

  final OrderListFragment fragment;

  RefreshClickListener(OrderListFragment orderListFragment) {
    this.fragment = orderListFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.requestOrders();
  }
}
