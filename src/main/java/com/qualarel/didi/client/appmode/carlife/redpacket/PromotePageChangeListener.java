package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab highlight in step with swipes. Only page selection matters, and scroll callbacks
 * are ignored.
 */
class PromotePageChangeListener implements ViewPager.OnPageChangeListener {
    final PromoteRecord promoteRecord;

    PromotePageChangeListener(PromoteRecord promoteRecord1) {

        promoteRecord = promoteRecord1;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        promoteRecord.selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
