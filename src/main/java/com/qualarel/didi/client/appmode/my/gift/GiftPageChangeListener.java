/*
 * Keeps MyGift's tab highlight in step with the ViewPager: a swipe that selects a page calls
 * updateTabState with that page's index. The scroll callbacks are left empty.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.support.v4.view.ViewPager;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyGift gift;

    GiftPageChangeListener(MyGift gift) {
        this.gift = gift;
    }

    @Override
    public void onPageSelected(int position) {
        gift.updateTabState(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
