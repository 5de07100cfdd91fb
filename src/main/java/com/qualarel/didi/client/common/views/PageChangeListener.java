/*
 * Keeps FragmentRadioGroup's tabs in step with swipes: each newly selected page is logged and its
 * tab is selected. RadioButtonClickListener drives the other direction.
 */
package com.qualarel.didi.client.common.views;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FragmentRadioGroup group;

    PageChangeListener(FragmentRadioGroup FragmentRadioGroup) {
        this.group = FragmentRadioGroup;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.group.log(this.group.tag, "onPageSelected arg=" + position);
        this.group.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
