/*
 * Runnable wrapper that starts a new supplier list load on whatever thread runs it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class SupplierRefreshRunnable implements Runnable {

    final MySupplier supplier;

    SupplierRefreshRunnable(MySupplier supplier) {

        this.supplier = supplier;
    }

    @Override
    public void run() {

        supplier.loadSuppliers();
    }
}
