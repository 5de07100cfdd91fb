/*
 * Keeps the layout's indicator in step with the pager by folding page positions into indicator
 * indexes.
 */
package com.qualarel.didi.client.common.views;

import android.support.v4.view.ViewPager;

class CarouselPageListener extends ViewPager.SimpleOnPageChangeListener {
    final GoodsDetailLayout layout;

    CarouselPageListener(GoodsDetailLayout goodsDetailLayout) {
        this.layout = goodsDetailLayout;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 7 with itemCount 3 selects indicator 1, so itemCount must not be zero.
        this.layout.setIndicatorSelected(position % this.layout.itemCount);
    }
}
