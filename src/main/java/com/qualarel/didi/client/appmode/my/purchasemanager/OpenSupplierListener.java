/*
 * Throttled click listener that opens the MySupplier screen with no extras. It reads no order
 * data, so it works before the detail has loaded.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OpenSupplierListener
        extends ThrottledClickListener {
    final PurchaseOrderDetail purchaseOrderDetail;

    OpenSupplierListener(PurchaseOrderDetail purchaseOrderDetail) {
        this.purchaseOrderDetail = purchaseOrderDetail;
    }

    @Override
    public void onSafeClick(View view) {
        Intent intent = new Intent(this.purchaseOrderDetail, MySupplier.class);
        this.purchaseOrderDetail.startActivity(intent);
    }
}
