/*
 * Posted by send; toasts the msg field. Appending an empty string turns a null result into the
 * text "null" rather than passing null.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class ShowToastTask implements Runnable {


    final ComboJsInterface owner;
    final JsonWrapper json;

    ShowToastTask(ComboJsInterface owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.context, json.getString("msg") + "", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
