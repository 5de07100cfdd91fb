/*
 * Forwards a row click to the adapter's item-click listener, with the position and bean captured
 * when the row was bound.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;

class ItemClickListener2 implements View.OnClickListener {
    final DynamicMsgAdapter adapter;
    final DynamicMsgBean item;
    final int position;

    ItemClickListener2(DynamicMsgAdapter adapter, int position, DynamicMsgBean item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after binding still receives
        // clicks; a null one drops the click.
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.position, this.item);
        }
    }
}
