/*
 * Reacts to the popup's switch. Turning it on shows the level fields and clears their three edits.
 * Turning it off hides them and keeps whatever was typed. Both branches reset the popup's mode.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.common.views.SlipButton;

class PurchaseSlipListener implements SlipButton.SlipListener {

    private PurchaseEditPopup popup;

    public PurchaseSlipListener(PurchaseEditPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(boolean CheckState) {
        if (CheckState) {
            popup.setMode("");
            popup.fenxiaoLayout.setVisibility(View.VISIBLE);
            popup.firLevelEdit.setText("");
            popup.secLevelEdit.setText("");
            popup.thirLevelEdit.setText("");
        } else {
            popup.setMode("");
            popup.fenxiaoLayout.setVisibility(View.GONE);
        }
    }
}
