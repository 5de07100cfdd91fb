package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import java.util.HashMap;

/**
 * Sends the product-detail request when the view's queue runs it, with flag true and the view
 * passed along.
 */
class ProductDetailRunnable implements Runnable {
    final PurchaseApi api;
    final HashMap params;
    final View view;

    ProductDetailRunnable(PurchaseApi api, HashMap paramHashMap, View paramView) {
        this.api = api;
        this.params = paramHashMap;
        this.view = paramView;
    }

    public void run() {
        this.api.startPost("https://www.shop-service.example/Gold/purchase/productDetail", this.params, true, this.view);
    }
}
