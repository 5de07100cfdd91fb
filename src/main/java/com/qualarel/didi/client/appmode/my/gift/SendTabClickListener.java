/*
 * Send tab click: highlights tab 0 and moves the pager to page 0; if the page changes, the page
 * listener calls updateTabState(0) again.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.view.View;

class SendTabClickListener implements View.OnClickListener {
    final MyGift gift;

    SendTabClickListener(MyGift gift) {
        this.gift = gift;
    }

    @Override
    public void onClick(View view) {
        gift.updateTabState(0);
        gift.viewPager.setCurrentItem(0);
    }
}
