/*
 * Holds a message and a toast style so that a short toast can be shown on the search screen later,
 * when the runnable is run.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class SearchRedPacketErrorRunnable implements Runnable {
    final SearchRedPacket packet;
    final String text;
    final ToastUtil.ToastStyle errorType;

    SearchRedPacketErrorRunnable(SearchRedPacket packet, String text, ToastUtil.ToastStyle errorType) {
        this.packet = packet;
        this.text = text;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        // The search activity serves as the toast's context.
        ToastUtil.show(packet, text, Toast.LENGTH_SHORT, errorType);
    }
}
