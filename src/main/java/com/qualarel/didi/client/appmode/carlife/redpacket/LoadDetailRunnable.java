/*
 * When run, reloads the detail of the activity's current red packet by calling loadDetail with
 * redPacketId.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

class LoadDetailRunnable implements Runnable {
    final RedPacketDetail activity;

    LoadDetailRunnable(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadDetail(activity.redPacketId);
    }
}
