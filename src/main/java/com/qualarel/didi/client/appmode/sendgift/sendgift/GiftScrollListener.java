package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.support.v7.widget.RecyclerView;

class GiftScrollListener extends RecyclerView.OnScrollListener {

    final SendGiftActivity activity;

    GiftScrollListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs on every scroll event, so auto-scroll is started or stopped repeatedly depending on
        // findFirstVisibleItemPosition().
        if (activity.gridManager.findFirstVisibleItemPosition() == 0) {
            activity.giftAdapter.startAutoScroll();
        } else {
            activity.giftAdapter.stopAutoScroll();
        }
    }
}
