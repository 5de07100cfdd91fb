/*
 * For load status 0, stops and dismisses the loading popup if it is showing, then toasts the
 * page's info text.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class HideLoadingAndToastTask implements Runnable {


    final ComboJsInterface owner;
    final JsonWrapper json;

    HideLoadingAndToastTask(ComboJsInterface owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        if (owner.getgPopupLoading().isShowing()) {
            owner.getgPopupLoading().stopLoading();
            try {
                // Any exception from dismiss is swallowed so that the info toast below still runs.
                owner.getgPopupLoading().dismiss();
            } catch (Exception e) {
            }
        }

        // Toast only when info is non-null and non-empty.
        if (json.getString("info") != null && !"".equals(json.getString("info"))) {
            ToastUtil.show(owner.context, json.getString("info"), 0, ToastUtil.ToastStyle.LOAD_NOIMG);
        }
    }
}
