/*
 * Closes the activity that delivered a broadcast, after unregistering itself from the search
 * screen so this instance reacts at most once.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchRedPacketFinishReceiver extends BroadcastReceiver {
    final SearchRedPacket owner;

    SearchRedPacketFinishReceiver(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering comes before finish, while the owner is still running.
        owner.unregisterReceiver(this);
        ((Activity) context).finish();
    }
}
