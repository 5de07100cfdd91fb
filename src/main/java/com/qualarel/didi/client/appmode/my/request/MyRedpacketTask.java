/*
 * The deferred form of RedpacketApi.getMyRedpackets. Queued by View.post, it calls startPost on
 * the same address with the flag true and the original view.
 */
package com.qualarel.didi.client.appmode.my.request;

import android.view.View;

import java.util.HashMap;

class MyRedpacketTask implements Runnable {
    final RedpacketApi api;
    final HashMap map;
    final View view;

    MyRedpacketTask(RedpacketApi api, HashMap map, View view) {
        this.api = api;
        this.map = map;
        this.view = view;
    }

    @Override
    public void run() {
        api.startPost("https://api.shop.example/gold/Redpacket/myRedpacket", map, true, view);
    }
}
