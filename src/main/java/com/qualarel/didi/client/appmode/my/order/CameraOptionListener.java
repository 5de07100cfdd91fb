/*
 * Popup action that opens the photo-getting screen in camera mode for one evaluated item, then
 * closes the bottom popup. The photo name is "order" followed by the logged-in user's id.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.BasePopupWindow2;

class CameraOptionListener implements BasePopupWindow2.PopupActionListener {

    final OrderMallEvaluate.ServeAdapter adapter;
    final int index;
    final Intent intent;

    CameraOptionListener(OrderMallEvaluate.ServeAdapter adapter, int index, Intent intent) {
        this.adapter = adapter;
        this.index = index;
        this.intent = intent;
    }

    @Override
    public void onAction(View v) {
        String photoName = "order" + ClientApplication.getInstance().getLoginInfo().getUserId();
        // This is set before launching because the result for request code 401 arrives later and
        // is applied to the item stored here.
        adapter.evaluate.currentPosition = index;
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 0);
        intent.putExtra("getphoto.type", 1);
        intent.putExtra("photo.name", photoName);
        adapter.evaluate.startActivityForResult(intent, 401);
        adapter.evaluate.bottomPopup.dismiss();
    }
}
