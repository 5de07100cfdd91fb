/*
 * A tap on PopupHelper's dimmed background closes both the dim layer and the popup shown over it,
 * but only when both windows exist.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final PopupHelper helper;
    final PopupWindow window;

    PopupDismissListener(PopupHelper helper, PopupWindow window) {
        this.helper = helper;
        this.window = window;
    }

    public void onClick(View view) {
        if (this.helper.popupWindow != null && window != null) {
            this.helper.popupWindow.dismiss();
            window.dismiss();
        }
    }
}
