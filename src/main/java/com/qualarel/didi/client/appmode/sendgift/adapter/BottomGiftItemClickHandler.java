/*
 * Forwards a click on a hot-gift item to the listener registered on its BottomGiftAdapter, passing
 * the position and gift captured when the row was bound, and does nothing while no listener is
 * set.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.view.View;

import com.qualarel.didi.client.appmode.sendgift.bean.GiftInfo;

/**
 * 热销物品点击
 * */
class BottomGiftItemClickHandler implements View.OnClickListener {
    final BottomGiftAdapter adapter;
    final int position;
    final GiftInfo gift;

    BottomGiftItemClickHandler(BottomGiftAdapter adapter, int position,
                               GiftInfo gift) {
        this.adapter = adapter;
        this.position = position;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, gift);
        }
    }
}
