/*
 * Receives the outcome of one gift-list request for a GiftListFragment and moves each case onto
 * the UI thread of the fragment's activity. A loaded list goes to UpdateGiftListRunnable, an error
 * or timeout goes to showToast, and a warning goes to ReloadGiftRunnable.
 */
package com.qualarel.didi.client.appmode.my.gift;

import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.List;

class GiftListCallback extends EmptyCallback {
    final GiftListFragment fragment;

    GiftListCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // Expects the List built by GiftRequest's parsers; any other result type throws
        // ClassCastException here.
        List list = (List) result;
        onGiftsLoaded(list);
    }

    public void onGiftsLoaded(List list) {
        Logger.logObject("SendGiftGragment", list.size());
        // The list is only logged on the calling thread; gifts and the views change inside the
        // runnable, on the UI thread.
        fragment.giftActivity.runOnUiThread(new UpdateGiftListRunnable(this, list));
    }

    @Override
    public void onError(String info) {
        Logger.logDebug("SendGiftGragment", "requestFail" + info);
        fragment.showToast(info);
    }

    @Override
    public void onWarning(String info) {
        Logger.logDebug("SendGiftGragment", "requestReconnect" + info);
        fragment.giftActivity.runOnUiThread(new ReloadGiftRunnable(this));
    }

    @Override
    public void onInfo(String info) {
        Logger.logDebug("SendGiftGragment", "requestTimeOut" + info);
        fragment.showToast(info);
    }
}
