/*
 * Runnable that requests the detail of the screen's current order by its id, passing the screen's
 * view as the loading view.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class DetailLoadRunnable implements Runnable {
    final PurchaseOrderDetail purchaseOrderDetail;

    DetailLoadRunnable(PurchaseOrderDetail detail) {
        this.purchaseOrderDetail = detail;
    }

    public void run() {
        this.purchaseOrderDetail.api.requestOrderDetail(this.purchaseOrderDetail.orderItem.getId(), this.purchaseOrderDetail.view);
    }
}
