/*
 * Runs the initial red packet search for the screen's selectType, passing an empty string as the
 * second argument.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.DebugLog;

class SearchRedPacketFirstSearchRunnable implements Runnable {
    final SearchRedPacket owner;

    SearchRedPacketFirstSearchRunnable(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DebugLog.logDebug(SearchRedPacket.TAG, "first search request is run");
        // selectType is sent in its string form.
        owner.searchRedPacket(String.valueOf(owner.selectType), "");
    }
}
