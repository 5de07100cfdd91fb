/*
 * Opens PurchaseGoodsDetailActivity for a tapped row of the buying center list. It passes the
 * item's name under the "id" extra.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.appmode.my._beans.SimpleBean;

class PurchaseItemClickListener implements AdapterView.OnItemClickListener {

    final BuyingCenterActivity activity;

    PurchaseItemClickListener(BuyingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are offset by one. Positions 0 and items.size() + 1 are ignored, and any other
        // position maps to items[position - 1]. For example, with 3 items, positions 1–3 open
        // items 0–2, while 0 and 4 do nothing.
        if(position != 0 && position != this.activity.items.size() + 1) {
            Intent intent = new Intent(this.activity, PurchaseGoodsDetailActivity.class);
            intent.putExtra("id", ((SimpleBean) PurchaseItemClickListener.this.activity.items.get(position - 1)).getName());
            this.activity.startActivity(intent);
        }

    }
}
