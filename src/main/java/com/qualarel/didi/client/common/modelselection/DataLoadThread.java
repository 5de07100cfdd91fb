/*
 * Builds the brand groups off the main thread and posts them to the activity's dataHandler with
 * what 1. If anything throws, it posts what 0 instead, so ResultHandler still hides the progress
 * bar.
 */
package com.qualarel.didi.client.common.modelselection;

import android.os.Message;

import java.util.List;

class DataLoadThread extends Thread {
    final CarSelectList activity;

    DataLoadThread(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List result = activity.buildCarGroups();
            Message msg = activity.dataHandler.obtainMessage();
            msg.obj = result;
            msg.what = 1;
            activity.dataHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            activity.dataHandler.sendEmptyMessage(0);
        }
    }
}
