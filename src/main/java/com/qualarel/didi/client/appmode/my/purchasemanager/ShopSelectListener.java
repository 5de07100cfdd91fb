/*
 * Stores the key of the selected photo entry as the activity's typeId whenever the selection
 * changes.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ShopSelectListener implements AdapterView.OnItemSelectedListener {
    final SupplierInfoRunnable parent;

    ShopSelectListener(SupplierInfoRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // 选中时候，取得ID
        parent.parent.activity.typeId = "" + parent.supplierBean.getPhotos().get(position).key;
        Log.d("AddPurchaseShopActivity", parent.parent.activity.typeId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
