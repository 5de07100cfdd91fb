/*
 * Touch listener that hides the chat's soft keyboard on any touch and returns false, so the
 * touched view still handles the event.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.MotionEvent;
import android.view.View;

class HideSoftInputTouchListener implements View.OnTouchListener{

    final PersonalChat chat;
    
    HideSoftInputTouchListener(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        chat.hideSoftInput();
        return false;
    }
    
}
