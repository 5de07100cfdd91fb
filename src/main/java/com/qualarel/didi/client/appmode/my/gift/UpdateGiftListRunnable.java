/*
 * A UI-thread task that appends one loaded page to the fragment's gifts and redraws through
 * refreshList.
 */
package com.qualarel.didi.client.appmode.my.gift;

import java.util.List;

class UpdateGiftListRunnable implements Runnable {
    final GiftListCallback callback;
    final List gifts;

    UpdateGiftListRunnable(GiftListCallback callback, List list) {
        this.callback = callback;
        this.gifts = list;
    }

    @Override
    public void run() {
        callback.fragment.hideContent();
        // A page with fewer than 10 items is treated as the last one: 7 items turn load-more off,
        // while 10 keep it on.
        if (gifts.size() < 10) {
            callback.fragment.listView.setPullLoadEnable(false);
        } else {
            callback.fragment.listView.setPullLoadEnable(true);
        }
        callback.fragment.gifts.addAll(gifts);
        callback.fragment.refreshList();
    }
}
