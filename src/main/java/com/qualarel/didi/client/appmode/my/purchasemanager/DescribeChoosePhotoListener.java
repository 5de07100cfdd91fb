/*
 * Popup action that asks another activity, through "didi.getphoto", for a single picture.
 * ShopDescribeActivity's onActivityResult receives the reply under request code 1, kept apart from
 * the take-photo code 3.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class DescribeChoosePhotoListener implements BasePopupWindow2.PopupActionListener {

    private ShopDescribeActivity activity;

    public DescribeChoosePhotoListener(ShopDescribeActivity activity) {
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
