/*
 * Receives the result of a gift detail load for a GiftRaider and writes it into that screen's
 * shared fields. On a warning it starts the same load again.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.view.View;

import com.qualarel.didi.client.appmode.sendgift.adapter.GiftRaiderAdapter;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftDetail;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftRow;
import com.qualarel.didi.client.common.listener.EmptyCallback;

class GiftLoadCallback extends EmptyCallback {

    final GiftRaider raider;
    final String giftId;
    final View view;

    GiftLoadCallback(GiftRaider raider, String giftId, View view) {
        this.raider = raider;
        this.giftId = giftId;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        applyDetail((GiftDetail) result);
    }

    public void applyDetail(GiftDetail detail) {
        // Replaces items with a new list and wraps it in a new adapter, so the previous list and
        // adapter are dropped rather than updated.
        raider.detail = detail;
        raider.titleText.setText(detail.getName());
        raider.items = GiftRow.toRows(detail);
        raider.adapter = new GiftRaiderAdapter(raider, raider.items);
        raider.listView.setAdapter(raider.adapter);
    }

    @Override
    public void onWarning(String message) {
        // Reuses the saved id and view, so the repeated request matches the first one.
        raider.loadDetail(giftId, view);
    }
}
