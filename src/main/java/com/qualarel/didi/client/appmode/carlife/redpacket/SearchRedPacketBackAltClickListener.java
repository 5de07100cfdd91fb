/*
 * Leaves the search screen through onBackPressed, first setting isRunning so that a search result
 * handled later does not open the red card dialog.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.common.DebugLog;

class SearchRedPacketBackAltClickListener implements View.OnClickListener {
    final SearchRedPacket owner;

    SearchRedPacketBackAltClickListener(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.isRunning = true;
        DebugLog.logDebug(SearchRedPacket.TAG, "run onBackPressed");
        owner.onBackPressed();
    }
}
