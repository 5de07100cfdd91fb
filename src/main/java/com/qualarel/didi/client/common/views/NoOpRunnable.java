/*
 * Posted by the text watcher when the last box fills. run does nothing, so the post only queues an
 * empty task.
 */
package com.qualarel.didi.client.common.views;

class NoOpRunnable implements Runnable {
    final PasswordTextWatcher2 watcher;

    NoOpRunnable(PasswordTextWatcher2 watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
    }
}
