/*
 * Moves request outcomes onto the UI thread through runOnUiThread. A String[] result goes to
 * ShowResultRunnable and an error message goes to ShowMessageRunnable. Each runnable also receives
 * this callback, from which it reads the activity and the view.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.EmptyCallback;

class ResultCallback extends EmptyCallback {
    final MyBountNew activity;
    final View view;

    ResultCallback(MyBountNew activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        onResultArray((String[]) result);
    }

    public void onResultArray(String ret[]) {
        activity.runOnUiThread(new ShowResultRunnable(this, ret));
    }

    @Override
    public void onError(String msg) {
        activity.runOnUiThread(new ShowMessageRunnable(this, msg));
    }
}
