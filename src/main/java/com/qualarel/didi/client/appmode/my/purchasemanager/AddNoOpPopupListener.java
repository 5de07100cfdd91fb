/*
 * Popup action for AddPurchaseShopActivity whose onAction returns without doing anything when the
 * popup reports an action.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class AddNoOpPopupListener implements BasePopupWindow2.PopupActionListener {

    private AddPurchaseShopActivity activity;

    public AddNoOpPopupListener(AddPurchaseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View v) {

    }
}
