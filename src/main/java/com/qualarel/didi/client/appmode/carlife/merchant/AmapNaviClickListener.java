/*
 * Popup action that passes a tap on its menu item to the owning MerchantNaviDialog, which then
 * launches navigation in the com.autonavi.minimap app.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class AmapNaviClickListener implements BasePopupWindow2.PopupActionListener {
    final MerchantNaviDialog navDialog;

    AmapNaviClickListener(MerchantNaviDialog navDialog) {
        this.navDialog = navDialog;
    }

    @Override
    public void onAction(View view) {
        this.navDialog.openAmapNavi();
    }
}
