/*
 * Page listener for the manage activity's ViewPager. It makes the right icon visible only when
 * page index 1 is selected, and invisible, still taking up its space, on every other page. Scroll
 * callbacks are ignored.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.support.v4.view.ViewPager;
import android.view.View;

class ManageViewPagerListener implements ViewPager.OnPageChangeListener {
    final PurchaseGoodsManageActivity activity;

    ManageViewPagerListener(PurchaseGoodsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int state) {
        // The parameter is the index of the newly selected page.
        if (state == 1) {
            activity.rightIcon.setVisibility(View.VISIBLE);
        } else {
            activity.rightIcon.setVisibility(View.INVISIBLE);
        }
    }
}
