/*
 * A task that GiftListFragment.showToast posts to the UI thread after an error or a timeout. It
 * calls hideContent, then updateEmptyView chooses between the empty view and the list by the
 * current gift count.
 */
package com.qualarel.didi.client.appmode.my.gift;

import com.qualarel.didi.client.common.logging.Logger;

class EmptyStateRunnable implements Runnable {
    final GiftListFragment fragment;

    EmptyStateRunnable(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideContent();
        fragment.updateEmptyView();
        Logger.logDebug("SendGiftGragment", "showToast");
    }
}
