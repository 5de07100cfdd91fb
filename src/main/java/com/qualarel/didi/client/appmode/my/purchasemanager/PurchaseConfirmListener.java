/*
 * Click handler attached to PurchaseEditPopup's confirm view; its onClick does nothing, so a tap
 * has no effect through it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class PurchaseConfirmListener implements View.OnClickListener {

    private PurchaseEditPopup popup;

    public PurchaseConfirmListener(PurchaseEditPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
    }
}
