package com.qualarel.didi.client.common.login;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import com.qualarel.didi.client.common.logging.Logger;

/**
 * 监听软键盘的显示状态回调
 */
class LogisticsHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final PwdLogin activity;

    LogisticsHandler(PwdLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.scrollOffset > activity.scrollView.getHeight()) {
            Logger.logDebug("PwdLogin", "键盘显示");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            activity.scrollView.smoothScrollTo(0, displayMetrics.heightPixels / 5);
        } else {
            Logger.logDebug("PwdLogin", "键盘隐藏");
        }
    }
}
