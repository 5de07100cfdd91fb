/*
 * Click handler that closes the goods manage activity through finish, with no confirmation and no
 * result set.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PurchaseGoodsManageActivity activity;

    FinishClickListener(PurchaseGoodsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
