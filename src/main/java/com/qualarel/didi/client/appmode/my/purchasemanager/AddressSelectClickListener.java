/*
 * Opens the address management screen with the order's current address id, so the chosen address
 * can come back through onActivityResult under request code 10001.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.my.PersonalAddressManagement;

class AddressSelectClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    AddressSelectClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalAddressManagement.class);
        intent.putExtra("useraddress_id", activity.order.getExtra().getAddressId());
        activity.startActivityForResult(intent, 10001);
    }
}
