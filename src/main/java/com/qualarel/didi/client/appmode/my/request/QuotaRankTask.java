/*
 * The deferred form of RedpacketApi.getQuotaRank. Queued by View.post, it calls startPost on the
 * same address with the flag true and the original view.
 */
package com.qualarel.didi.client.appmode.my.request;

import android.view.View;

import java.util.HashMap;

class QuotaRankTask implements Runnable {
    final RedpacketApi api;
    final HashMap map;
    final View view;

    QuotaRankTask(RedpacketApi api, HashMap map, View view) {
        this.api = api;
        this.map = map;
        this.view = view;
    }

    @Override
    public void run() {
        api.startPost("https://api.shop.example/Gold/Redpacket/quota_rank", map, true, view);
    }
}
