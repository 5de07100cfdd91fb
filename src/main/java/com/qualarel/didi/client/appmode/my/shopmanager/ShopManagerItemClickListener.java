/*
 * Forwards each item click, with all four arguments unchanged, to
 * activity.goodsAdapter.onItemClick. goodsAdapter is read at click time, so it must be set by
 * then.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;
import android.widget.AdapterView;

class ShopManagerItemClickListener implements AdapterView.OnItemClickListener {

    final ShopManagerActivity activity;

    ShopManagerItemClickListener(ShopManagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.goodsAdapter.onItemClick(parent, view, position, id);
    }

}
