/*
 * Receives a goods request's response and hands it to the UI thread as a
 * ProductRequestResultRunnable. The runnable carries the toast text, the product to remove and the
 * flag that decides whether the edit popup closes.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.http.ResponseListener.Response;

class ProductUpdateListener implements ResponseListener {
    final PurchaseGoodsAdapter adapter;
    final String toastMessage;
    final PurchaseDetailBean product;
    final String flag;

    ProductUpdateListener(PurchaseGoodsAdapter purchaseGoodsAdapter, String toastMessage, PurchaseDetailBean detailBean, String flag) {
        adapter = purchaseGoodsAdapter;
        this.toastMessage = toastMessage;
        product = detailBean;
        this.flag = flag;
    }

    @Override
    public void onResponse(Response response) {
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise, so the toasts and list changes happen on that thread.
        adapter.activity.runOnUiThread(new ProductRequestResultRunnable(this, response));
    }
}
