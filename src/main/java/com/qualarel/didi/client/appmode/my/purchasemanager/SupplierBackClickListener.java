/*
 * Closes the supplier screen when its back view is clicked, by finishing the activity directly
 * rather than going through back handling.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class SupplierBackClickListener implements View.OnClickListener {

    final MySupplier supplier;

    SupplierBackClickListener(MySupplier supplier) {

        this.supplier = supplier;
    }

    @Override
    public void onClick(View v) {

        supplier.finish();
    }
}
