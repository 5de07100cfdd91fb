/*
 * Keeps the Order screen's tabs in step with its ViewPager. Each time a page is selected,
 * selectTab is called with that page's position; scrolling and scroll-state changes are ignored.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final Order order;

    PageChangeListener(Order order) {
        this.order = order;
    }

    @Override
    public void onPageSelected(int position) {
        order.selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
