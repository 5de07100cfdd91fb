package com.qualarel.didi.client.appmode.my.order;

import android.support.v4.view.ViewPager;

/**
 * Passes the index given to b straight to order.selectTab. Both a overloads do nothing.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final Order order;

    PageChangeListener(Order order) {
        this.order = order;
    }

    @Override
    public void onPageSelected(int arg0) {
        order.selectTab(arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
