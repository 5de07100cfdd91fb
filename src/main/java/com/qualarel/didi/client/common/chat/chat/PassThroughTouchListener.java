/*
 * Touch listener that consumes nothing: it always returns false, so every touch goes on to the
 * view's own handling.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

    final PersonalChat chat;

    PassThroughTouchListener(PersonalChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

}
