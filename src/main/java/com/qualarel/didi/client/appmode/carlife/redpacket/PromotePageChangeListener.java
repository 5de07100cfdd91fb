/*
 * Keeps PromoteRecord's tab selection in step with swipes of its pager, and ignores scroll events.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.support.v4.view.ViewPager;

class PromotePageChangeListener implements ViewPager.OnPageChangeListener {
    final PromoteRecord promoteRecord;

    PromotePageChangeListener(PromoteRecord record) {

        promoteRecord = record;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected page index serves directly as the tab index.
        promoteRecord.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
