/*
 * Runnable that does nothing; it is posted when the last password box is filled.
 */
package com.qualarel.didi.client.appmode.my.purse;

class NoOpTask implements Runnable {
    final PasswordInputWatcher parent;

    NoOpTask(PasswordInputWatcher parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}
