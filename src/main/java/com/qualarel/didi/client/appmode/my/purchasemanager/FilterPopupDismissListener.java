/*
 * Restores full window opacity when the filter popup closes, undoing the 0.5 dimming that
 * toggleFilterPopup applies on opening.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.PopupWindow;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    final PurchaseGoodsFragment fragment;

    FilterPopupDismissListener(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.setWindowAlpha(1f);
    }
}
