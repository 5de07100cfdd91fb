/*
 * Handler bound to the pay-password activity. It handles no messages; the input watcher posts its
 * runnables through it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Handler;
import android.os.Message;

class PersonSetPayPasswordHandler extends Handler {

    final PersonSetPayPassword owner;

    PersonSetPayPasswordHandler(PersonSetPayPassword owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
    }
}
