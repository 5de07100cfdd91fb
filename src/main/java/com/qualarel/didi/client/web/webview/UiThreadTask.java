/*
 * Listener whose onStart posts a UiUrlLoadRunnable to the ReturnAction's UI thread, where WebView
 * calls must run.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class UiThreadTask extends EmptyResultListener {
    final ReturnAction action;

    UiThreadTask(ReturnAction action) {
        this.action = action;
    }

    public void onStart() {
        this.action.runOnUiThread(new UiUrlLoadRunnable(this));
    }
}
