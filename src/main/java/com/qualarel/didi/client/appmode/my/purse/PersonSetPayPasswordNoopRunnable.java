/*
 * Runnable whose run does nothing; it only holds the input watcher that posted it.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonSetPayPasswordNoopRunnable implements Runnable {

    final PersonSetPayPasswordInputWatcher watcher;

    PersonSetPayPasswordNoopRunnable(PersonSetPayPasswordInputWatcher watcher) {
        this.watcher = watcher;
    }

    public void run() {
    }
}
