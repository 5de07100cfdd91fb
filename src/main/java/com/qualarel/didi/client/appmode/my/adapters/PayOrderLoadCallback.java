/*
 * Closes the adapter's dialog when the view it is attached to is tapped, so that dialog must exist
 * by then.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class PayOrderLoadCallback extends ThrottledClickListener {
    final PurchaseGoodsAdapter adapter;

    PayOrderLoadCallback(PurchaseGoodsAdapter purchaseGoodsAdapter) {
        adapter = purchaseGoodsAdapter;
    }

    @Override
    public void onSafeClick(View v) {
        adapter.dialog.dismiss();
    }
}
