/*
 * Forwards a click on the gift screen's back icon to MyGift.onBackPressed, with no check of its
 * own.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MyGift gift;

    BackClickListener(MyGift gift) {
        this.gift = gift;
    }

    @Override
    public void onClick(View view) {
        gift.onBackPressed();
    }
}
