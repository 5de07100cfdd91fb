/*
 * Spinner listener that copies the chosen entry's key into the owning activity's typeId as a
 * string and logs it. Clearing the selection changes nothing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;

class ShopSelectedListener implements AdapterView.OnItemSelectedListener {
    final SpinnerAdapterTask owner;

    ShopSelectedListener(SpinnerAdapterTask task) {
        this.owner = task;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes owner.items directly, so the spinner's adapter must list entries in the
        // same order.
        this.owner.fragment.activity.typeId =
                ((OrderInfoBean.KeyValue) this.owner.items.get(position)).key + "";
        Log.d("AddPurchaseShopActivity", this.owner.fragment.activity.typeId);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
