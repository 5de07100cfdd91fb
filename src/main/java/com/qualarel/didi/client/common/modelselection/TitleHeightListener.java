/*
 * Records the title view's measured height once, before its first draw, for the popup y offset;
 * returning true lets the draw go on.
 */
package com.qualarel.didi.client.common.modelselection;

import android.view.ViewTreeObserver;

class TitleHeightListener implements ViewTreeObserver.OnPreDrawListener {
    final CarSelectList activity;

    TitleHeightListener(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.titleHeightPending) {
            activity.titleHeight = activity.titleView.getMeasuredHeight();
            activity.titleHeightPending = false;
        }
        return true;
    }
}
