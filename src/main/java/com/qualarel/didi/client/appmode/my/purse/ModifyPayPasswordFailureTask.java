/*
 * Runs on the UI thread after a failed change and sends the activity back to password
 * verification.
 */
package com.qualarel.didi.client.appmode.my.purse;

class ModifyPayPasswordFailureTask implements Runnable {
    final ModifyPayPasswordCallback parent;

    ModifyPayPasswordFailureTask(ModifyPayPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.returnToVerification();
    }
}
