/*
 * Throttled click listener that opens PayActivity with type 0 for the shown order, but only when
 * the loaded detail allows it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ShopDetailBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class PayClickListener
        extends ThrottledClickListener {
    final PurchaseOrderDetail purchaseOrderDetail;

    PayClickListener(PurchaseOrderDetail purchaseOrderDetail) {
        this.purchaseOrderDetail = purchaseOrderDetail;
    }

    @Override
    public void onSafeClick(View view) {
        // getWebsite holds the status of the last product in the detail, as DetailResponseHandler
        // fills it. Only "1" opens payment; any other value does nothing. Index 0 needs the detail
        // to have loaded.
        if (((ShopDetailBean) this.purchaseOrderDetail.orderItems.get(0)).getWebsite().equals("1")) {
            Intent intent = new Intent(this.purchaseOrderDetail, PayActivity.class);
            intent.putExtra("id", this.purchaseOrderDetail.orderItem.getId());
            intent.putExtra("type", 0);
            this.purchaseOrderDetail.startActivity(intent);
        }
    }
}
