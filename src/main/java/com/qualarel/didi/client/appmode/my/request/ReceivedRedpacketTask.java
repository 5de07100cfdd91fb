/*
 * The deferred form of RedpacketApi.getReceivedRedpackets. Queued by View.post, it calls startPost
 * on the same address with the flag true and the original view.
 */
package com.qualarel.didi.client.appmode.my.request;

import android.view.View;

import java.util.HashMap;

class ReceivedRedpacketTask implements Runnable {
    final RedpacketApi api;
    final HashMap map;
    final View view;

    ReceivedRedpacketTask(RedpacketApi api, HashMap map, View view) {
        this.api = api;
        this.map = map;
        this.view = view;
    }

    @Override
    public void run() {
        api.startPost("https://api.shop.example/Gold/Redpacket/get_receive_rp", map, true, view);
    }
}
