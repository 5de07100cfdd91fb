/*
 * Popup action that asks another activity, through the implicit "didi.getphoto" action, for a
 * single picture ("pictrue_number" 1). The reply reaches AddPurchaseShopActivity's
 * onActivityResult under request code 1, which separates it from the take-photo action's code 3.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class AddChoosePhotoListener implements BasePopupWindow2.PopupActionListener {

    private AddPurchaseShopActivity activity;

    public AddChoosePhotoListener(AddPurchaseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View v) {
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 2);
        intent.putExtra("pictrue_number", 1);
        intent.putExtra("getphoto.type", 1);
        activity.startActivityForResult(intent, 1);
    }
}
