/*
 * Posted by PayStatusCallback to run the activity's showPayInfo on the UI thread after the order
 * fields have been updated.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class RefreshPayInfoRunnable implements Runnable {

    final PayStatusCallback parent;

    RefreshPayInfoRunnable(PayStatusCallback parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        parent.activity.showPayInfo();
    }
}
