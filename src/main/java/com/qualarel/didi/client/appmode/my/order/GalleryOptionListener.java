/*
 * Popup action that opens the photo-getting screen in gallery mode for one item. It passes
 * photoCount as the number of pictures that may still be picked. Unlike the camera option, it does
 * not dismiss the bottom popup.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.views.BasePopupWindow2;

class GalleryOptionListener implements BasePopupWindow2.PopupActionListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;
    final Intent intent;
    final int photoCount;

    GalleryOptionListener(OrderMallEvaluate.ServeAdapter adapter,
                          int index, Intent intent, int photoCount) {
        this.adapter = adapter;
        this.index = index;
        this.intent = intent;
        this.photoCount = photoCount;
    }

    @Override
    public void onAction(View v) {
        MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
        // This is set before launching so the result under request code 402 is applied to this
        // item.
        adapter.evaluate.currentPosition = index;
        String photoName = "order" + memberModel.getUserId();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 1);
        intent.putExtra("pictrue_number", photoCount);
        intent.putExtra("getphoto.type", 2);
        intent.putExtra("photo.name", photoName);
        adapter.evaluate.startActivityForResult(intent, 402);
    }
}
