/*
 * Popup action that passes a tap on its menu item to the owning MerchantNaviDialog, which then
 * starts navigation through the Baidu map SDK's BaiduMapNavigation.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class BaiduNaviClickListener implements BasePopupWindow2.PopupActionListener {
    final MerchantNaviDialog navDialog;

    BaiduNaviClickListener(MerchantNaviDialog navDialog) {
        this.navDialog = navDialog;
    }

    @Override
    public void onAction(View view) {
        this.navDialog.openBaiduNavi();
    }
}
