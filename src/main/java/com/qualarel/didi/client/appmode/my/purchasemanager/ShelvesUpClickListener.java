/*
 * Filter popup row that switches the goods list to on-shelf items by sending isdel "1", and
 * updates the filter bar's icon and label to match.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.R;

class ShelvesUpClickListener implements View.OnClickListener {
    final PurchaseGoodsFragment fragment;

    ShelvesUpClickListener(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.filterByStatus(R.drawable.shelves_ico, "已上架", "1");
    }
}
