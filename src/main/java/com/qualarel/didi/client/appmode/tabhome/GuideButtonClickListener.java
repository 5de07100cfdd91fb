/*
 * Handles the guide pager's jump button: the first click opens the tab home screen and closes the
 * guide.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;

/**
 * 导航页跳转按钮
 */
class GuideButtonClickListener implements View.OnClickListener {
    final DidiClientGuide.GuidePagerAdapter adapter;

    GuideButtonClickListener(DidiClientGuide.GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.guide.isNavigating) {
            Logger.logDebug("DidiClientGuide", "点击按钮跳转到首页");
            adapter.guide.startActivity(new Intent(adapter.guide, TabHomeActivity.class));
            adapter.guide.finish();
        }
        // Set after the check, so a later click, or an idle swipe seen by GuidePageChangeListener,
        // finds it true and does not start a second home screen.
        adapter.guide.isNavigating = true;
    }
}
