/*
 * Click listener that calls onBackPressed on the ShopWithDrawActivity passed to its constructor,
 * so a tap behaves like pressing back.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class ShopWithDrawBackClickListener implements View.OnClickListener {

    final ShopWithDrawActivity activity;

    ShopWithDrawBackClickListener(ShopWithDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
