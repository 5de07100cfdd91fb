package com.qualarel.didi.client.appmode.my.shopmanager;

import android.support.v4.view.ViewPager;

class ShopGoodsPageChangeListener implements ViewPager.OnPageChangeListener {

    final ShopGoodsManager manager;

    ShopGoodsPageChangeListener(ShopGoodsManager manager){
        this.manager = manager;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        manager.switchTab(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
