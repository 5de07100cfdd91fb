/*
 * Records the touch hint's measured width once, before its first draw, for the popup x offset;
 * returning true lets drawing go ahead.
 */
package com.qualarel.didi.client.common.modelselection;

import android.view.ViewTreeObserver;

class OverlayWidthListener implements ViewTreeObserver.OnPreDrawListener {
    final CarSelectList activity;

    OverlayWidthListener(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.popupWidthPending) {
            activity.popupWidth = activity.touchHint.getMeasuredWidth();
            activity.popupWidthPending = false;
        }
        return true;
    }
}
