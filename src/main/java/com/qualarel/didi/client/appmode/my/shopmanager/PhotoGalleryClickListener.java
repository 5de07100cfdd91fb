/*
 * Starts the photo picker through the implicit action didi.getphoto, with getphoto.key 0 and
 * getphoto.type 1.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class PhotoGalleryClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalCreateNote activity;

    PhotoGalleryClickListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View popupView) {
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 0);
        intent.putExtra("getphoto.type", 1);
        // Request code 3 lets onActivityResult tell this result apart from the pick request (1)
        // and the merchandise request (2).
        activity.startActivityForResult(intent, 3);
    }
}
