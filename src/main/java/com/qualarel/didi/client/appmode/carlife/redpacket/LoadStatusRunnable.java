/*
 * Shows a short toast with the given title and style over the detail activity. Because it is a
 * Runnable, it can be passed to runOnUiThread so the toast is raised on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class LoadStatusRunnable implements Runnable {
    final RedPacketDetail activity;
    final String title;
    final ToastUtil.ToastStyle loadState;

    LoadStatusRunnable(RedPacketDetail activity, String title, ToastUtil.ToastStyle loadState) {
        this.activity = activity;
        this.title = title;
        this.loadState = loadState;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, title, Toast.LENGTH_SHORT, loadState);
    }
}
