/*
 * Gives center items one span and every other position the full span count. In SendGiftActivity's
 * two-span grid, center items therefore sit two per row and all other items fill the width.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.support.v7.widget.GridLayoutManager;

import com.qualarel.didi.client.appmode.sendgift.adapter.SendGiftSectionAdapter;

public class GiftSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private SendGiftSectionAdapter adapter;
    private int spanCount;

    public GiftSpanSizeLookup(SendGiftSectionAdapter giftSectionAdapter, int spanCount) {
        this.adapter = giftSectionAdapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isCenterItem(position) ? 1 : spanCount;
    }
}
