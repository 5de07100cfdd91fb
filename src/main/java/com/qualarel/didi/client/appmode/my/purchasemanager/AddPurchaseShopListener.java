/*
 * Receives an asynchronous result, treats it as an OrderInfoBean and hands it to
 * SupplierInfoRunnable on the activity's UI thread; errors and the finish signal are ignored.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;
import com.qualarel.didi.client.common.listener.Callback;

class AddPurchaseShopListener implements Callback {

    final AddPurchaseShopActivity activity;

    AddPurchaseShopListener(AddPurchaseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onResult(Object result) {
        // Any result that is not an OrderInfoBean throws ClassCastException here.
        onShopLoaded((OrderInfoBean) result);
    }

    @Override
    public void onFinish() {

    }

    public void onShopLoaded(OrderInfoBean shop) {
        activity.runOnUiThread(new SupplierInfoRunnable(this, shop));
    }
}
