/*
 * Waits for the preview image's first layout, then builds the crop overlay from the image view's
 * top offset.
 */
package com.qualarel.didi.client.common.utils;

import android.view.ViewTreeObserver;

//初始化监听器
class InitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PreclipActivity activity;

    InitLayoutListener(PreclipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once, since global layout fires on every pass and each call would add another
        // ClipView.
        activity.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.initClipView(activity.imageView.getTop());
    }
}
