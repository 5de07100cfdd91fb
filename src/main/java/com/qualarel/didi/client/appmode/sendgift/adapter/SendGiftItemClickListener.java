/*
 * Handles a tap on any section row of the send-gift page. Only sections of kind 2, the grid cells,
 * react: they open GiftRaider with the category's name as the "ID" extra, and rows of other kinds
 * ignore the tap.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.sendgift.bean.GiftSection;
import com.qualarel.didi.client.appmode.sendgift.sendgift.GiftRaider;

/**
 * 礼物点击
 * */
class SendGiftItemClickListener implements View.OnClickListener {
    final int position;
    final SendGiftSectionAdapter adapter;

    SendGiftItemClickListener(SendGiftSectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The section is read at click time from the adapter's current list, using the position
        // captured when the row was bound.
        GiftSection section = (GiftSection) adapter.sections.get(position);
        int type = section.getKind();

        if (type == 2) {
            Intent intent = new Intent(adapter.context, GiftRaider.class);
            intent.putExtra("ID", section.getCategory().getName());
            adapter.context.startActivity(intent);
        }
    }
}
