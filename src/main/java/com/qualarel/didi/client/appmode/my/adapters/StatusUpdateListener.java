/*
 * Receives a single-field goods update response and posts a StatusResultRunnable to the UI thread.
 * It passes along the product, the value to store, the selector string and the list position the
 * manager should update.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.http.ResponseListener.Response;

class StatusUpdateListener implements ResponseListener {
    final PurchaseGoodsAdapter adapter;
    /**
     * StatusResultRunnable only compares this with "1" to pick a setter; it is never shown as
     * toast text.
     */
    final String toastMessage;
    final PurchaseDetailBean product;
    final String productId;
    final int position;

    StatusUpdateListener(PurchaseGoodsAdapter purchaseGoodsAdapter, String toastMessage, PurchaseDetailBean detailBean, String productId, int position) {
        adapter = purchaseGoodsAdapter;
        this.toastMessage = toastMessage;
        product = detailBean;
        this.productId = productId;
        this.position = position;
    }

    @Override
    public void onResponse(Response response) {
        adapter.activity.runOnUiThread(new StatusResultRunnable(this, response));
    }
}
