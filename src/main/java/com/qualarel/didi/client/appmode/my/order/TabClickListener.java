/*
 * Click handler that selects tab 1 and moves the ViewPager to that same index.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class TabClickListener implements View.OnClickListener {
  final Order order;

  TabClickListener(Order order) {
    this.order = order;
  }

  @Override
  public void onClick(View v) {
    order.selectTab(1);
    order.viewPager.setCurrentItem(1); // viewpager选择第2项
  }
}
