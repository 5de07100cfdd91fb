/*
 * Starts the didi.getphoto picker with getphoto.key 2, pictrue_number 1 and getphoto.type 1.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class PhotoPickClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalCreateNote activity;

    PhotoPickClickListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View popupView) {
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 2);
        intent.putExtra("pictrue_number", 1);
        intent.putExtra("getphoto.type", 1);
        // Request code 1 separates this result from the gallery request (3) and the merchandise
        // request (2) in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
