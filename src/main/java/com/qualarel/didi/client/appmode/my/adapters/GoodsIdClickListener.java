/*
 * Does the same navigation as the row click but is triggered from the preview button; the final
 * "id" extra depends on the adapter mode.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseGoodsDetailActivity;

// Preview button click: opens PurchaseGoodsDetailActivity.
class GoodsIdClickListener implements View.OnClickListener {
    final PurchaseGoodsAdapter owner;
    final int position;

    GoodsIdClickListener(PurchaseGoodsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, PurchaseGoodsDetailActivity.class);
        intent.putExtra("id", ((PurchaseDetailBean) owner.goodsList.get(position)).getName());
        // Mode "0" sends type=0 with id=getName(); other modes send id=getRemark(), which replaces
        // the getName() value put just above because putExtra overwrites the same key.
        if ("0".equals(owner.type)) {
            intent.putExtra("type", 0);
            intent.putExtra("id", ((PurchaseDetailBean) owner.goodsList.get(position)).getName());
        } else {
            intent.putExtra("id", ((PurchaseDetailBean) owner.goodsList.get(position)).getRemark());
        }
        owner.context.startActivity(intent);
    }
}
