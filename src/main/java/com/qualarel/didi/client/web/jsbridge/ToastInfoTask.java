/*
 * Shows the info field of a violation-query reply as a short Toast. The context comes from the
 * owner of the QueryResponseCallback that created it.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class ToastInfoTask implements Runnable {
    final QueryResponseCallback parent;
    final JsonWrapper json;

    ToastInfoTask(QueryResponseCallback queryResponseCallback, JsonWrapper json) {
        this.parent = queryResponseCallback;
        this.json = json;
    }

    @Override
    public void run() {
        Toast.makeText(parent.owner.context, json.getString("info"), Toast.LENGTH_SHORT).show();
    }
}
