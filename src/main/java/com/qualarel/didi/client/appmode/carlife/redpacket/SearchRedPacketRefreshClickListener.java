/*
 * Restarts scanning on the search screen by calling its startScan when the refresh control is
 * tapped.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class SearchRedPacketRefreshClickListener implements View.OnClickListener {
    final SearchRedPacket owner;

    SearchRedPacketRefreshClickListener(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startScan();
    }
}
