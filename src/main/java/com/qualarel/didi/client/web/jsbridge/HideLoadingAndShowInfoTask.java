/*
 * Closes the owner's loading popup if it is showing, then toasts the JSON's info text. onJsLoad
 * posts it for status 0.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class HideLoadingAndShowInfoTask implements Runnable {
    final WebJsInterface owner;
    final JsonWrapper json;

    HideLoadingAndShowInfoTask(WebJsInterface owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        if (owner.gPopupLoading.isShowing()) {
            owner.gPopupLoading.stopLoading();
            owner.gPopupLoading.dismiss();
        }
        // An info of null or "" counts as absent, so the popup still closes but no toast appears.
        if (json.getString("info") != null && !"".equals(json.getString("info")))
            ToastUtil.show(owner.context, json.getString("info"), 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
