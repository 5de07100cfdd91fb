/*
 * Opens the purchase goods detail screen for the tapped row; the adapter mode decides which bean
 * value is sent as "id".
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseGoodsDetailActivity;

// Item layout click: opens PurchaseGoodsDetailActivity with type-dependent intent extras.
class GoodsDetailClickListener implements View.OnClickListener {
    final PurchaseGoodsAdapter owner;
    final int position;

    GoodsDetailClickListener(PurchaseGoodsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, PurchaseGoodsDetailActivity.class);
        // Mode "0" sends type=0 and id=getName(); every other mode adds no "type" extra and sends
        // id=getRemark().
        if ("0".equals(owner.type)) {
            intent.putExtra("type", 0);
            intent.putExtra("id", ((PurchaseDetailBean) owner.goodsList.get(position)).getName());
        } else {
            intent.putExtra("id", ((PurchaseDetailBean) owner.goodsList.get(position)).getRemark());
        }
        owner.context.startActivity(intent);
    }
}
