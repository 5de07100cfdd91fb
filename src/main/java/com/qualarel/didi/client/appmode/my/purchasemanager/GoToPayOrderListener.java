/*
 * Opens PayOrderActivity for the goods shown in the detail activity and passes the activity's
 * goodsId under the products_id extra.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

class GoToPayOrderListener implements View.OnClickListener {

    final PurchaseGoodsDetailActivity activity;

    GoToPayOrderListener(PurchaseGoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity,PayOrderActivity.class);
        intent.putExtra("products_id",activity.goodsId);
        activity.startActivity(intent);
    }
}
