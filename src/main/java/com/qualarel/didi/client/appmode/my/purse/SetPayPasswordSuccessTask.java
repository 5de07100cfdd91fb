/*
 * UI-thread step after a successful reset that sends the activity back to the security screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

class SetPayPasswordSuccessTask implements Runnable {
    final SetPayPasswordCallback parent;

    SetPayPasswordSuccessTask(SetPayPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.returnToSecurity();
    }
}
