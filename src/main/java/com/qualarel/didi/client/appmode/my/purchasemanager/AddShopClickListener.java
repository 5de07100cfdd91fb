/*
 * Click handler that opens AddPurchaseShopActivity, but only while the tab at index 1 of the
 * activity's tab layout is selected; on any other tab the click does nothing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;

class AddShopClickListener implements View.OnClickListener {
    final PurchaseGoodsManageActivity activity;

    AddShopClickListener(PurchaseGoodsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tabLayout.getTabAt(1).isSelected()) {
            Intent intent = new Intent(activity, AddPurchaseShopActivity.class);
            // Request code 7 identifies this launch when its result comes back to the activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 7);
        }
    }
}
