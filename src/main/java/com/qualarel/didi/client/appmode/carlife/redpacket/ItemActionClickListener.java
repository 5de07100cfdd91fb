/*
 * Opens the merchant detail for the shown red packet by its mid. activity.redBag must already be
 * set by the detail handler, or the click fails.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
    final RedPacketDetail activity;

    ItemActionClickListener(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMerchantDetail(activity.redBag.getMid());
    }
}
