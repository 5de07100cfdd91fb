/*
 * Click handler for ShopDescribeActivity that routes through onBackPressed, so a tap behaves like
 * the system back key.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class DescribeBackListener implements View.OnClickListener {

    private ShopDescribeActivity activity;

    public DescribeBackListener(ShopDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
