/*
 * Runs on the UI thread after a successful change and sends the activity back to password
 * verification.
 */
package com.qualarel.didi.client.appmode.my.purse;

class ModifyPayPasswordSuccessTask implements Runnable {
    final ModifyPayPasswordCallback parent;

    ModifyPayPasswordSuccessTask(ModifyPayPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.returnToVerification();
    }
}
