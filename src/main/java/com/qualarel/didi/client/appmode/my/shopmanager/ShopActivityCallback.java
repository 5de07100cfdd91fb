/*
 * Popup action listener for the add-shop screen; onAction ignores the chosen action view, so popup
 * actions do nothing here.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class ShopActivityCallback implements BasePopupWindow2.PopupActionListener{
    final AddShopActivity activity;
    ShopActivityCallback(AddShopActivity activity){this.activity =activity;}
    @Override
    public void onAction(View action) {
    }
}
