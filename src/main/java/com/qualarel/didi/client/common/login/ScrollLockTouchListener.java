/*
 * Touch listener that returns false in fast-login mode, letting touches through. Otherwise it
 * returns true, consuming each touch so the attached view cannot scroll.
 */
package com.qualarel.didi.client.common.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * 锁定滚动视图
 */
class ScrollLockTouchListener implements View.OnTouchListener {
    final VerifyLogin activity;

    ScrollLockTouchListener(VerifyLogin activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (VerifyLogin.isFastLoginMode) {
            return false;
        } else {
            return true;
        }
    }
}
