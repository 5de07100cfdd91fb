/*
 * Adds two overlay windows for the letter side bar: the popup text view and the overlay view
 * placed near the touch point. Both use translucent params flagged not focusable and not
 * touchable, so the windows never take input focus or touch events.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.graphics.PixelFormat;
import android.view.WindowManager;

class PopupShowRunnable implements Runnable {
    final ShopCarObjectSelectType owner;

    PopupShowRunnable(ShopCarObjectSelectType activity) {
        owner = activity;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams lParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        // popupTextView is added at the default window position of its layout params.
        owner.windowManager.addView(owner.popupTextView, lParams);

        owner.overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        // All of this is integer arithmetic. With touchX 1000 and overlayWidth 90, x is 500 - 60 =
        // 440. With touchY 400, screenHeight 1920 and touchOffset 40, y is 400 - 960 + 60 = -500.
        // overlayWidth is 0 until PreDrawListener has measured the view.
        owner.overlayParams.x = owner.touchX / 2 - owner.overlayWidth * 2 / 3;
        owner.overlayParams.y = owner.touchY - owner.screenHeight / 2 + owner.touchOffset * 3 / 2;
        owner.overlayWindowManager.addView(owner.overlayView, owner.overlayParams);
    }
}
