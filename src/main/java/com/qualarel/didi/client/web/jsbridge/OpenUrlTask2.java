/*
 * For load status -2, passes the page's url field and the owner's context to
 * ActivityStack.showUpgradeDialog on the UI thread.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class OpenUrlTask2 implements Runnable {


    final ComboJsInterface owner;
    final JsonWrapper json;

    OpenUrlTask2(ComboJsInterface owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        ActivityStack.showUpgradeDialog(owner.context, json.getString("url"));

    }
}
