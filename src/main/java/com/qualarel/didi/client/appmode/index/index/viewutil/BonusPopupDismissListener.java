/*
 * Sets the host window back to full opacity whenever the bonus popup closes, undoing the 0.5 alpha
 * applied when the popup was built.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.widget.PopupWindow;

class BonusPopupDismissListener implements PopupWindow.OnDismissListener {
    final BonusPopup popup;

    BonusPopupDismissListener(BonusPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setWindowAlpha(1f);// 恢复背景透明度
    }
}
