/*
 * Opens the withdraw screen from the revenue screen and asks for a result under request code 1001,
 * which the activity's onActivityResult has to match.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

class WithDrawClickListener implements View.OnClickListener {
    final StoreRevenueActivity activity;

    WithDrawClickListener(StoreRevenueActivity storeRevenueActivity) {
        this.activity = storeRevenueActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ShopWithDrawActivity.class);
        this.activity.startActivityForResult(intent, 1001);
    }
}
