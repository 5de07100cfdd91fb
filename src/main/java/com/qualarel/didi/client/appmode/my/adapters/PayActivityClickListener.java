/*
 * Opens PayActivity for an order when its flag is "1", passing the order id under "id" and 0 under
 * "type"; any other flag ignores the tap.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.PayActivity;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class PayActivityClickListener extends ThrottledClickListener {
    final PurchaseOrderAdapter adapter;
    final ItemBean item;

    PayActivityClickListener(PurchaseOrderAdapter purchaseOrderAdapter, ItemBean itemBean) {
        adapter = purchaseOrderAdapter;
        item = itemBean;
    }

    @Override
    public void onSafeClick(View v) {
        // getView already disables the button for flag "0". This check also stops taps for any
        // value other than "1", and getFlag must be non-null because equals is called on it.
        if (item.getFlag().equals("1")) {
            Intent intent = new Intent(adapter.context, PayActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("type", 0);
            adapter.context.startActivity(intent);

        }
    }
}
