/*
 * Throttled click listener on the order detail screen that opens PurchaseGoodsDetailActivity for
 * the order's product.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ShopDetailBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OpenGoodsDetailListener
        extends ThrottledClickListener {
    final PurchaseOrderDetail purchaseOrderDetail;

    OpenGoodsDetailListener(PurchaseOrderDetail purchaseOrderDetail) {
        this.purchaseOrderDetail = purchaseOrderDetail;
    }

    @Override
    public void onSafeClick(View view) {
        Intent intent = new Intent(this.purchaseOrderDetail, PurchaseGoodsDetailActivity.class);
        // getSortOrder holds a product_id as DetailResponseHandler stores it. Reading index 0
        // needs the detail to have loaded, otherwise get throws IndexOutOfBoundsException.
        intent.putExtra("id", ((ShopDetailBean) this.purchaseOrderDetail.orderItems.get(0)).getSortOrder());
        this.purchaseOrderDetail.startActivity(intent);
    }
}
