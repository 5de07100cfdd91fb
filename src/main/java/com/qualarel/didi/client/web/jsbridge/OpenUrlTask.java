/*
 * Handles onJsLoad status -2 by passing the url field of the page's JSON to
 * ActivityStack.showUpgradeDialog on the UI thread.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class OpenUrlTask implements Runnable {
    final WebJsInterface owner;
    final JsonWrapper json;

    OpenUrlTask(WebJsInterface owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        ActivityStack.showUpgradeDialog(owner.context, json.getString("url"));
    }
}
