/*
 * Removes the image at the captured position from the ShopImageAdapter's list and refreshes the
 * grid. The refresh rebinds the rows with new listeners for the shifted positions.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

class ShopDeleteClickListener implements View.OnClickListener {
    final ShopImageAdapter adapter;
    final int position;

    ShopDeleteClickListener(final ShopImageAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
