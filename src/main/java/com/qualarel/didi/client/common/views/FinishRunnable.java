/*
 * Wraps DialogForTiquCrash.finish() as a Runnable, for code that takes a Runnable.
 */
package com.qualarel.didi.client.common.views;

class FinishRunnable implements Runnable {
    final DialogForTiquCrash dialog;

    FinishRunnable(DialogForTiquCrash dialogForTiquCrash) {
        this.dialog = dialogForTiquCrash;
    }

    public void run() {
        this.dialog.finish();
    }
}
