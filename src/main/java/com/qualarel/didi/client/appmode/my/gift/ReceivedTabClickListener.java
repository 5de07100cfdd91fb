/*
 * Received tab click: highlights tab 1 and moves the pager to page 1; if the page changes, the
 * page listener calls updateTabState(1) again.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.view.View;

class ReceivedTabClickListener implements View.OnClickListener {
    final MyGift gift;

    ReceivedTabClickListener(MyGift gift) {
        this.gift = gift;
    }

    @Override
    public void onClick(View view) {
        gift.updateTabState(1);
        gift.viewPager.setCurrentItem(1);
    }
}
