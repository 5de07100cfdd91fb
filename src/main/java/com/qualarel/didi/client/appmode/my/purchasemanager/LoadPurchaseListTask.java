/*
 * Sends the product-list request with the activity's current supplier, business and category
 * filters and its page.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class LoadPurchaseListTask implements Runnable {

    final BuyingCenterActivity activity;
    final boolean refresh;
    final View view;

    LoadPurchaseListTask(BuyingCenterActivity activity, boolean refresh, View view) {
        this.activity = activity;
        this.refresh = refresh;
        this.view = view;
    }


    @Override
    public void run() {
        // The page is read when the task runs, not when it is built, and is sent as text, so page
        // 2 becomes "2".
        activity.purchaseApi.requestProductList(activity.supplierId, activity.businessId, activity.categoryId, "" + activity.page, refresh, view);
    }
}
