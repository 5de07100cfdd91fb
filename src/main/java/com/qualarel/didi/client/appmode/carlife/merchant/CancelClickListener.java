/*
 * Popup action for the cancel item: a tap closes the owning MerchantNaviDialog's popup through its
 * package-visible dialog field and starts no navigation.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class CancelClickListener implements BasePopupWindow2.PopupActionListener {
    final MerchantNaviDialog navDialog;

    CancelClickListener(MerchantNaviDialog navDialog) {
        this.navDialog = navDialog;
    }

    @Override
    public void onAction(View view) {
        this.navDialog.dialog.dismiss();
    }
}
