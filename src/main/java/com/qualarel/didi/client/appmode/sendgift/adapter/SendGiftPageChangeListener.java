/*
 * Keeps the adapter's current page and the red indicator dots in step with the banner pager.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 修改红点
 * */
class SendGiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final SendGiftSectionAdapter adapter;
    final List dots;

    SendGiftPageChangeListener(SendGiftSectionAdapter adapter, List dots) {
        this.adapter = adapter;
        this.dots = dots;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so the auto scroll task continues from the page the user swiped to.
        adapter.currentPage = position;
        // The pager has far more pages than dots, so the page number is reduced modulo the dot
        // count; for example, page 7 with 3 dots selects dot 1. An empty dot list skips the loop,
        // so no division by zero happens.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position % dots.size()) {
                ((View) dots.get(i)).setSelected(true);
            } else {
                ((View) dots.get(i)).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
