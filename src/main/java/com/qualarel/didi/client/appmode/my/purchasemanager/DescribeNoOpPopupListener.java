/*
 * Popup action for ShopDescribeActivity whose onAction returns without doing anything when the
 * popup reports an action.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class DescribeNoOpPopupListener implements BasePopupWindow2.PopupActionListener {

    private ShopDescribeActivity activity;

    public DescribeNoOpPopupListener(ShopDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View v) {

    }
}
