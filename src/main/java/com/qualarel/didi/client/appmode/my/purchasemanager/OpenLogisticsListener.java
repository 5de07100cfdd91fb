/*
 * Throttled click listener that opens the MyLogistics screen for the order shown on the detail
 * screen.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ShopDetailBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OpenLogisticsListener
        extends ThrottledClickListener {
    final PurchaseOrderDetail purchaseOrderDetail;

    OpenLogisticsListener(PurchaseOrderDetail purchaseOrderDetail) {
        this.purchaseOrderDetail = purchaseOrderDetail;
    }

    @Override
    public void onSafeClick(View view) {
        Intent intent = new Intent(this.purchaseOrderDetail, MyLogistics.class);
        // getShopName holds the order's id as DetailResponseHandler stores it. Reading index 0
        // needs the detail to have loaded first, otherwise get throws IndexOutOfBoundsException.
        intent.putExtra("order_id", ((ShopDetailBean) this.purchaseOrderDetail.orderItems.get(0)).getShopName());
        this.purchaseOrderDetail.startActivity(intent);
    }
}
