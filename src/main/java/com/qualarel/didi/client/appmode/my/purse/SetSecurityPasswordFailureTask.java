/*
 * UI-thread step after a failed wallet-password set; it saves nothing and returns to the
 * pay-password screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

class SetSecurityPasswordFailureTask implements Runnable {
    final SetSecurityPasswordCallback parent;

    SetSecurityPasswordFailureTask(SetSecurityPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.returnToPayPassword();
    }
}
