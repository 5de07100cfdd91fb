/*
 * Opens the image chooser dialog only when the last cell in imageItems is tapped. Example: with
 * three items only position 2 reacts, and taps on positions 0 and 1 do nothing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    private AddPurchaseShopActivity activity;

    public ImageItemClickListener(AddPurchaseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (position == activity.imageItems.size() - 1) {
            activity.imageChooseDialog.show();
        }
    }
}
