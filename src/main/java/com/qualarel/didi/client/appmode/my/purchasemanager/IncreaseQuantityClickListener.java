/*
 * Raises the purchase quantity by one, capped at stockNum, then updates the field and the total.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class IncreaseQuantityClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    IncreaseQuantityClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With stockNum 5, a quantity of 5 stays 5, and a stockNum of 0 forces the quantity to 0.
        activity.quantity = (activity.quantity >= activity.stockNum) ? activity.stockNum : (activity.quantity + 1);
        activity.numEdit.setText("" + activity.quantity);
        activity.numEdit.setSelection(("" + activity.quantity).length());
        activity.refreshTotal();
    }
}
