/*
 * Does the same as the alternative back listener: it sets isRunning before onBackPressed, so
 * SearchRedPacketHandler skips opening the red card dialog for late results.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.common.DebugLog;

class SearchRedPacketBackClickListener implements View.OnClickListener {
    final SearchRedPacket owner;

    SearchRedPacketBackClickListener(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logDebug(SearchRedPacket.TAG, "run onBackPressed");
        owner.isRunning = true;
        owner.onBackPressed();
    }
}
