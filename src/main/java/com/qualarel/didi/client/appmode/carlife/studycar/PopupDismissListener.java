/*
 * Restores full window opacity when a popup closes, by calling setWindowAlpha with 1f.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.PopupWindow;

/**
 * PopupWindow关闭监听
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final StudyCarInfoActivity activity;
    
    PopupDismissListener(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        activity.setWindowAlpha(activity, 1f);
    }
}
