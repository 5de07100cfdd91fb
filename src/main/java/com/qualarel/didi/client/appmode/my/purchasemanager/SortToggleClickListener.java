/*
 * Toggles the buying center's price sort between the values "0" and "1" held in businessId. It
 * swaps the red and gray arrow icons to match, then reloads from page 1.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.R;

class SortToggleClickListener implements View.OnClickListener {

    final BuyingCenterActivity activity;

    SortToggleClickListener(BuyingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // "0" becomes "1" and turns the down arrow red. Any other value becomes "0" and turns the
        // up arrow red.
        if(this.activity.businessId.equals("0")) {
            this.activity.businessId = "1";
            this.activity.priceUpArrow.setImageResource(R.drawable.up_gray);
            this.activity.priceDownArrow.setImageResource(R.drawable.down_red);
        } else {
            this.activity.businessId = "0";
            this.activity.priceUpArrow.setImageResource(R.drawable.up_red);
            this.activity.priceDownArrow.setImageResource(R.drawable.down_gray);
        }

        // Paging is reset before reloading so the new order starts from its first page.
        this.activity.page = 1;
        this.activity.loadData(true, null);
    }
}
