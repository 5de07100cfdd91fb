/*
 * Pauses banner auto scroll while the user drags the pager, and restarts it when the finger lifts
 * or the gesture is cancelled.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸viewpager时暂停、松开后恢复自动滑动
 * */
class SendGiftTouchListener implements View.OnTouchListener {
    final SendGiftSectionAdapter adapter;

    SendGiftTouchListener(SendGiftSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN alone does not pause scrolling; only a move does, and startAutoScroll on
        // release does nothing if scrolling never stopped.
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                adapter.startAutoScroll();
                break;

            case MotionEvent.ACTION_MOVE:
                adapter.stopAutoScroll();
                break;
        }
        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
    }
}
