/*
 * Runnable that fills the shop type spinner of the activity held by the given AddShopCallback with
 * the given items, then attaches the selection listener. Because it touches views, it has to run
 * on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import java.util.ArrayList;

import com.qualarel.didi.client.appmode.my.adapters.ShopTypeAdapter;

class SpinnerAdapterTask implements Runnable {
    final AddShopCallback fragment;
    final ArrayList items;

    SpinnerAdapterTask(AddShopCallback fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        fragment.activity.shopTypeSpinner.setAdapter(new ShopTypeAdapter(fragment.activity, items));
        fragment.activity.shopTypeSpinner.setOnItemSelectedListener(new ShopSelectedListener(this));
    }
}
