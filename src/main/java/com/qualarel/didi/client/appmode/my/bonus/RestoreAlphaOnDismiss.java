/*
 * Dismiss listener that sets MyBountNew's window alpha back to 1.0, undoing the 0.6 dimming that
 * ShowResultRunnable applies when it shows the popup.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.widget.PopupWindow;

class RestoreAlphaOnDismiss implements PopupWindow.OnDismissListener {
    final MyBountNew activity;

    RestoreAlphaOnDismiss(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
