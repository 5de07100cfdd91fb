/*
 * Click listener that asks the owning gift list fragment to reload its gifts, passing null, on
 * every click.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.view.View;

class ForwardingClickListener implements View.OnClickListener {

    final GiftListFragment owner;

    ForwardingClickListener(GiftListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadGifts(null);
    }
}
