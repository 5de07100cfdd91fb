/*
 * Starts PayOrderActivity for the goods entry at the captured position, passing that entry's
 * getRemark() as the "products_id" extra. It is a plain click listener rather than a
 * ThrottledClickListener.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.PayOrderActivity;

class PayOrderClickListener implements View.OnClickListener {
    final PurchaseGoodsAdapter adapter;
    final int position;

    PayOrderClickListener(PurchaseGoodsAdapter purchaseGoodsAdapter, int position) {
        adapter = purchaseGoodsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PayOrderActivity.class);
        // The position is fixed when the listener is created, so goodsList must still hold a
        // PurchaseDetailBean at that index when the tap arrives.
        intent.putExtra("products_id", ((PurchaseDetailBean) adapter.goodsList.get(position)).getRemark());
        adapter.activity.startActivity(intent);
    }
}
