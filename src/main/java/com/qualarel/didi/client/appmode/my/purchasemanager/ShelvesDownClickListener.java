/*
 * Filter popup row that switches the goods list to off-shelf items by sending isdel "2", and
 * updates the filter bar's icon and label to match.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.R;

class ShelvesDownClickListener implements View.OnClickListener {
    final PurchaseGoodsFragment fragment;

    ShelvesDownClickListener(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.filterByStatus(R.drawable.down_shelves_ico, "未上架", "2");
    }
}
