/*
 * Receives each remaining-seconds tick from the countdown thread, writes it into the confirm
 * button's label and dismisses the dialog when the tick is zero.
 */
package com.qualarel.didi.client.common.views;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final CountdownDialog dialog;

    CountdownHandler(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int time = msg.arg1;
        if (dialog.confirmButton != null) {
            dialog.confirmButton.setText("确定(" + time + ")");
        }
        // Zero is the last value the thread sends, so this branch is the automatic close.
        if (time == 0) {
            dialog.dismissDialog();
        }
    }
}
