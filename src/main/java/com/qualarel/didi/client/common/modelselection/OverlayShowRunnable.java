/*
 * Attaches the letter hint and the touch hint to the window. It runs once on uiHandler, posted
 * from showOverlay.
 */
package com.qualarel.didi.client.common.modelselection;

import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.FrameLayout;

class OverlayShowRunnable implements Runnable {

    final CarSelectList activity;


    OverlayShowRunnable(CarSelectList activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        // The window is not touchable, so touches pass through to the side bar, and not focusable,
        // so key input stays with the activity.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        activity.windowManager.addView(activity.hintView, lp);
        // popupParams is kept on the activity so showLetterHint can move touchHint. Its starting
        // offset uses the same formula as showLetterHint.
        activity.popupParams = new WindowManager.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        activity.popupParams.x = activity.sideBarLeft / 2 - activity.popupWidth * 2 / 3;
        activity.popupParams.y = activity.touchY - activity.screenHeight / 2 + activity.titleHeight * 3 / 2;
        activity.overlayWindowManager.addView(activity.touchHint, activity.popupParams);
    }
}
