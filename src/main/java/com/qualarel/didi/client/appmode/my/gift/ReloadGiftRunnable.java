/*
 * A UI-thread task posted by GiftListCallback.onWarning that calls showReconnect on the owning
 * fragment.
 */
package com.qualarel.didi.client.appmode.my.gift;

class ReloadGiftRunnable implements Runnable {
    final GiftListCallback callback;

    ReloadGiftRunnable(GiftListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.showReconnect();
    }
}
