/*
 * Starts fetching the next page when scrolling brings the adapter's last row into view. With 10
 * messages and the footer, that is index 10.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.support.v7.widget.RecyclerView;

class MessageScrollListener extends RecyclerView.OnScrollListener {
    final DynamicListFragment owner;

    MessageScrollListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.owner.lastVisiblePosition = this.owner.layoutManager.findLastVisibleItemPosition();
        // All three conditions must hold: more pages exist, no fetch is running, and the last row
        // is visible.
        if (this.owner.hasMore && !this.owner.loading && this.owner.lastVisiblePosition == this.owner.adapter.getItemCount() - 1) {
            // Set before the thread starts so further scroll events in the meantime do not start a
            // second fetch.
            this.owner.loading = true;
            this.owner.initialize();
        }
    }
}
