/*
 * Throttled click handler for BaseLoadingFragment's reconnect panel. It switches back to the
 * loading overlay and then calls the fragment's retry listener.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class RetryClickListener2 extends ThrottledClickListener {

    final BaseLoadingFragment fragment;

    RetryClickListener2(BaseLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View view) {
        // With no retry listener set, the tap is ignored and the panel stays. The overlay is
        // switched before the listener runs, so a listener that calls showReconnect on failure
        // leaves the reconnect panel showing.
        if(this.fragment.retryClickListener != null) {
            this.fragment.loadingLayout.setVisibility(View.VISIBLE);
            this.fragment.reconnectLayout.setVisibility(View.GONE);
            this.fragment.retryClickListener.onClick(view);
        }

    }
}
