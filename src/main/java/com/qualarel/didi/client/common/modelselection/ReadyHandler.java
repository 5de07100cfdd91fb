/*
 * Sets dataReady on any message; onCreate sends one after 1500 ms, and only then do back presses
 * work.
 */
package com.qualarel.didi.client.common.modelselection;

import android.os.Handler;
import android.os.Message;

class ReadyHandler extends Handler {

    final CarSelectList activity;

    ReadyHandler(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(
            Message msg) {
        activity.dataReady = true;
    }
}
