/*
 * Runs when the contact popup closes. It restores full window opacity after the 0.5 dimming and
 * clears popupWindow, so the next showContactPopup builds a fresh popup.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PurchaseOrderAdapter adapter;

    PopupDismissListener(PurchaseOrderAdapter purchaseOrderAdapter) {
        adapter = purchaseOrderAdapter;
    }

    @Override
    public void onDismiss() {
        adapter.setWindowAlpha(1.0f);
        adapter.popupWindow = null;
    }
}
