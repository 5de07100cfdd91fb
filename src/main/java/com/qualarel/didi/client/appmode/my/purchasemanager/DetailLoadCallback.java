/*
 * Passes the order-detail response to the detail screen's handler as message what 0, which
 * DetailResponseHandler parses into a ShopDetailBean.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class DetailLoadCallback implements ResponseListener {
    final PurchaseOrderDetail purchaseOrderDetail;

    DetailLoadCallback(PurchaseOrderDetail detail) {
        this.purchaseOrderDetail = detail;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        Message message = this.purchaseOrderDetail.handler.obtainMessage(0, response);
        // The first argument of obtainMessage is already what, so this line restates 0 rather than
        // changing it.
        message.what = 0;
        this.purchaseOrderDetail.handler.sendMessage(message);
    }
}
