/*
 * Shows the info field of a failed order-submission reply as a short Toast, using the context of
 * the OrderSubmitCallback's owner.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class ToastErrorTask implements Runnable {
    final OrderSubmitCallback parent;
    final JsonWrapper json;

    ToastErrorTask(OrderSubmitCallback owner, JsonWrapper json) {
        this.parent = owner;
        this.json = json;
    }

    @Override
    public void run() {
        Toast.makeText(parent.owner.context, json.getString("info"), Toast.LENGTH_SHORT).show();
    }
}
