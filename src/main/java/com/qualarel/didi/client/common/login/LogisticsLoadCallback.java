package com.qualarel.didi.client.common.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * 锁定滚动视图：只随软键盘滚动
 */
class LogisticsLoadCallback implements View.OnTouchListener {
    final PwdLogin activity;

    LogisticsLoadCallback(PwdLogin activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
