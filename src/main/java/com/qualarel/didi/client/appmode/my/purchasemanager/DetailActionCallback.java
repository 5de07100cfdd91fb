/*
 * Forwards the result of an order action from the network listener to the detail screen's handler,
 * so the result is handled on the handler's thread by DetailResponseHandler.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class DetailActionCallback implements ResponseListener {
    final PurchaseOrderDetail purchaseOrderDetail;

    DetailActionCallback(PurchaseOrderDetail detail) {
        this.purchaseOrderDetail = detail;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        Message message = this.purchaseOrderDetail.handler.obtainMessage(0, response);
        // obtainMessage(0, response) already set what to 0. Overwriting it with 1 routes the
        // response to the confirmation branch instead of the detail-parsing branch.
        message.what = 1;
        this.purchaseOrderDetail.handler.sendMessage(message);
    }
}
