/*
 * Keeps ShopGoodsManager's tabs in step with a ViewPager: selecting a page calls switchTab with
 * that page's index, for example 1 for the second page. Scroll callbacks are ignored.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.support.v4.view.ViewPager;

class ShopGoodsPageChangeListener implements ViewPager.OnPageChangeListener {

    final ShopGoodsManager manager;

    ShopGoodsPageChangeListener(ShopGoodsManager manager){
        this.manager = manager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        manager.switchTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
