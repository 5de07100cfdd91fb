/*
 * Receiver that, on any broadcast it is registered for, first unregisters itself from the
 * pay-password activity and then finishes that activity.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonSetPayPasswordFinishReceiver extends BroadcastReceiver {

    final PersonSetPayPassword owner;

    PersonSetPayPasswordFinishReceiver(PersonSetPayPassword owner) {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        owner.unregisterReceiver(this);
        owner.finish();
    }
}
