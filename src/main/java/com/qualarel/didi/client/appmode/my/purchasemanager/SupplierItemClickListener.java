/*
 * Opens the credit plan for the supplier in the clicked row, passing the name field that
 * SupplierHandler fills with supplier_id. The adapter's context must be the MySupplier activity,
 * or the cast fails.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.AddressBean;

class SupplierItemClickListener implements View.OnClickListener {

    final MySupplier.SupplierAdapter parent;
    final int                        position;

    SupplierItemClickListener(MySupplier.SupplierAdapter parent, int position) {

        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        CreditPlanManager.openCreditPlan((MySupplier) parent.context, ((AddressBean) parent.supplierItems.get(position)).getName());
    }
}
