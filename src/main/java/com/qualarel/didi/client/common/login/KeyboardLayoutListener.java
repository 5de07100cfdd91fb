/*
 * Global-layout listener for VerifyLogin. In fast-login mode it treats a shrunken scroll view as
 * the keyboard showing and scrolls the form up; otherwise it only hides the vertical scrollbar.
 */
package com.qualarel.didi.client.common.login;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import com.qualarel.didi.client.common.logging.Logger;

/**
 * 监听软键盘的显示状态回调
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VerifyLogin activity;

    KeyboardLayoutListener(VerifyLogin activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {

        if (VerifyLogin.isFastLoginMode) {
            // scrollY holds the baseline height saved by LayoutHeightRunnable, so a smaller
            // current height is read as the keyboard being up.
            if (activity.scrollY > activity.scrollView.getHeight()) {
                Logger.logDebug("VerifyFastLogin", "键盘显示");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                // Scrolls to a fifth of the screen height; for example, a 1920 px tall display
                // gives 384.
                activity.scrollView.smoothScrollTo(0, height / 5);
            } else {
                Logger.logDebug("VerifyFastLogin", "键盘隐藏");
            }
        } else {
            activity.scrollView.setVerticalScrollBarEnabled(false);
        }

    }
}
