/*
 * After an order is created, opens PayActivity with the response's "data" string as the id and
 * type 0. It then finishes the order screen so that back does not return to it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class StartPayActivityRunnable implements Runnable {
    final PayOrderResponseListener owner;
    final JsonWrapper json;

    StartPayActivityRunnable(PayOrderResponseListener owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.activity, PayActivity.class);
        intent.putExtra("id", json.getString("data"));
        intent.putExtra("type", 0);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
