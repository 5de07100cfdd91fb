/*
 * When the phone popup closes, restores full window opacity and clears the activity's phonePopup
 * reference so it no longer points at the closed popup.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.PopupWindow;

class OrderPopupDismissListener implements PopupWindow.OnDismissListener{
    final PurchaseOrderDetail activity;

    OrderPopupDismissListener(PurchaseOrderDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
        activity.phonePopup = null;
    }
}
