/*
 * Posted to the UI thread by ShareResultListener.onCancel. It closes the share dialog and shows
 * the cancel_share toast on the activity that started the share.
 */
package com.qualarel.didi.client.web.webview;

import android.widget.Toast;

import com.qualarel.didi.client.R;

class ShareCancelRunnable implements Runnable {
    // 目标的引用
    final ShareResultListener task;

    ShareCancelRunnable(final ShareResultListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.shareDialog.dismissDialog();
        Toast.makeText(this.task.activity,
                R.string.cancel_share, Toast.LENGTH_SHORT).show();
    }
}
