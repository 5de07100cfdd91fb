/*
 * One-shot receiver: the first broadcast it gets unregisters it from the activity and then
 * finishes that activity, so later broadcasts never reach it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishOnReceiveReceiver extends BroadcastReceiver {
    final PersonSetSecurity activity;

    FinishOnReceiveReceiver(PersonSetSecurity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(this);
        activity.finish();
    }
}
