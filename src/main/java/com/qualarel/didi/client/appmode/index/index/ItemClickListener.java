/*
 * Forwards a row tap to the adapter's item listener with the position captured at bind time and
 * the row's CardInfo; with no listener set, the tap does nothing.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.view.View;

import com.qualarel.didi.client.appmode.index.index.viewutil.CardInfo;

class ItemClickListener implements View.OnClickListener {
    final TuijianAdapter adapter;
    final int position;
    final CardInfo brand;

    ItemClickListener(TuijianAdapter adapter, int position, CardInfo brand) {
        this.adapter = adapter;
        this.position = position;
        this.brand = brand;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.itemListener) {
            adapter.itemListener.onItemAction(position, brand);
        }
    }
}
