package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

// Cancel button of the edit dialog: closes it without sending.
class EditCancelListener implements View.OnClickListener {
    final PurchaseGoodsAdapter adapter;

    EditCancelListener(PurchaseGoodsAdapter purchaseGoodsAdapter) {
        adapter = purchaseGoodsAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}
