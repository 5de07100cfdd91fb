/*
 * Shows the bonus popup centred in the anchor view's window with no offset; BonusPopup.show posts
 * this task to run 200 ms later.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.view.Gravity;
import android.view.View;

class ShowPopupTask implements Runnable {
    final BonusPopup popup;
    final View anchor;

    ShowPopupTask(BonusPopup popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0); // 居中显示
    }
}
