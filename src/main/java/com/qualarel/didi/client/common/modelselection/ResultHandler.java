/*
 * Runs on the main thread. It binds the loaded brand groups when what is 1, and hides the progress
 * bar whether loading worked or not.
 */
package com.qualarel.didi.client.common.modelselection;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class ResultHandler extends Handler {
    final CarSelectList activity;


    ResultHandler(CarSelectList activity) {
        this.activity = activity;

    }

    @Override
    public void handleMessage(
            Message msg) {
        if (msg.what == 1) {
            List result = (List) msg.obj;
            activity.bindCarList(result);
        }
        activity.progressBar.setVisibility(View.GONE);
    }

}
