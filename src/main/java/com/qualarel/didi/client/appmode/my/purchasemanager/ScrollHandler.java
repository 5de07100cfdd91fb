/*
 * Switches the detail screen between its mini and full title bars from the scroll offset, and
 * fades the full bar in. The no-argument Handler constructor binds it to the creating thread's
 * Looper, so messages sent from a Timer thread are handled on that thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.view.View;

class ScrollHandler extends Handler {

    final PurchaseGoodsDetailActivity activity;

    ScrollHandler(PurchaseGoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // Only messages with arg1 equal to 0 do anything.
        switch (msg.arg1) {
            case 0:
                float y = activity.scrollView.getScrollY();
                // Within the top 5 pixels only the mini title shows; from 5 pixels down the full
                // title replaces it.
                if (y < 5) {
                    activity.titleMiniLayout.setVisibility(View.VISIBLE);
                    activity.titleLayout.setVisibility(View.GONE);
                } else {
                    activity.titleLayout.setVisibility(View.VISIBLE);
                    activity.titleMiniLayout.setVisibility(View.GONE);
                }
                // fade the title bar in over the first 221 pixels of scrolling
                if (y <= 221 && y >= 5) {
                    // For example, at y = 110.5 the alpha is 0.5. Below 5 pixels the full bar is
                    // hidden, so the alpha set there is not seen.
                    activity.titleLayout.setAlpha(y / 221);
                } else {
                    activity.titleLayout.setAlpha(1.0f);
                }
                break;
        }
    }
}
