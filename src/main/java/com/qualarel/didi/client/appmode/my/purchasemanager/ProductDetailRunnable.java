/*
 * Deferred product-detail request. PurchaseApi posts it to the loading view's queue, and run then
 * sends the stored parameters with the progress flag set to true.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import java.util.HashMap;

class ProductDetailRunnable implements Runnable {
    final PurchaseApi api;
    final HashMap params;
    final View view;

    ProductDetailRunnable(PurchaseApi api, HashMap params, View view) {
        this.api = api;
        this.params = params;
        this.view = view;
    }

    public void run() {
        this.api.startPost("https://www.shop-service.example/Gold/purchase/productDetail", this.params, true, this.view);
    }
}
