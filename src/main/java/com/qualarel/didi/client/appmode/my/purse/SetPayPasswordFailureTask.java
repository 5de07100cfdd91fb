/*
 * UI-thread step after a failed reset that sends the activity back to the security screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

class SetPayPasswordFailureTask implements Runnable {
    final SetPayPasswordCallback parent;

    SetPayPasswordFailureTask(SetPayPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.returnToSecurity();
    }
}
