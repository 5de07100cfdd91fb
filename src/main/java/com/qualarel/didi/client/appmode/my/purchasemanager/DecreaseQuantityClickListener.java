/*
 * Lowers the purchase quantity by one and recomputes the total.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class DecreaseQuantityClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    DecreaseQuantityClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The floor is 1, so a quantity of 1 or 0 both become 1, which also lifts a typed 0 back
        // to 1.
        activity.quantity = (activity.quantity > 1) ? (activity.quantity - 1) : 1;
        activity.numEdit.setText("" + activity.quantity);
        // Puts the cursor after the last digit.
        activity.numEdit.setSelection(("" + activity.quantity).length());
        activity.refreshTotal();
    }
}
