/*
 * Finishes the red packet detail activity held by the delete callback; the callback posts it to
 * the UI thread after a successful delete.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

class FinishActivityRunnable implements Runnable {
    final DeleteRedPacketCallback owner;

    FinishActivityRunnable(DeleteRedPacketCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
