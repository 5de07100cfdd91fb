/*
 * Timer task that sends the activity's handler a message with arg1 set to 0, the case
 * ScrollHandler handles. It runs on the Timer's thread and only posts the message, leaving the
 * view work to the handler.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final PurchaseGoodsDetailActivity activity;

    RefreshTimerTask(PurchaseGoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        Message message = activity.handler.obtainMessage();
        message.arg1 = 0;
        activity.handler.sendMessage(message);
    }
}
