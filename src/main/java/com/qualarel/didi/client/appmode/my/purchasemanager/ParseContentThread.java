/*
 * Waits 500 ms on a background thread, then posts ParseContentRunnable to the activity's UI
 * thread. An interrupt during the wait skips the post and only prints the stack trace.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class ParseContentThread extends Thread {

    ShopDescribeActivity activity;

    public ParseContentThread(ShopDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(500L);
            activity.runOnUiThread(new ParseContentRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
