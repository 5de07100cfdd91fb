/*
 * Touch listener that marks the given layout as pressed while a finger is down and clears it on
 * release. It returns false so the touched view's own click handling still runs.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class TouchHighlightListener implements View.OnTouchListener {
    final MerchantNavigate navigate;
    final LinearLayout layout;

    TouchHighlightListener(MerchantNavigate navigate,LinearLayout layout) {
        this.navigate = navigate;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.setPressed(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            layout.setPressed(false);
        }
        return false;
    }
}
