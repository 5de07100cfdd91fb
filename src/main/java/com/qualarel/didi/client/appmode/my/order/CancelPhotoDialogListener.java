/*
 * Popup action that only dismisses the evaluation page's bottom photo popup, leaving the images
 * and currentPosition unchanged.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class CancelPhotoDialogListener implements BasePopupWindow2.PopupActionListener {

    final OrderMallEvaluate.ServeAdapter adapter;

    CancelPhotoDialogListener(OrderMallEvaluate.ServeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(View v) {
        adapter.evaluate.bottomPopup.dismiss();
    }
}
