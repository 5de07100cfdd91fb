/*
 * Popup action that ignores the tap; MerchantNaviDialog uses it for its header item, so that row
 * starts nothing.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class NoopClickListener implements BasePopupWindow2.PopupActionListener {
    final MerchantNaviDialog navDialog;

    NoopClickListener(MerchantNaviDialog navDialog) {
        this.navDialog = navDialog;
    }

    @Override
    public void onAction(View view) {
    }
}
