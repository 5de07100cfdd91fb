/*
 * Shows a short load-failure toast whose text is the info field of the merchant-info response held
 * by the parent MerchantInfoParseRunnable, reaching the activity through parent.listener.webView.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MerchantInfoFailureToastRunnable implements Runnable {

    final MerchantInfoParseRunnable parent;

    MerchantInfoFailureToastRunnable(MerchantInfoParseRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            JsonWrapper jw = new JsonWrapper(new JSONObject(parent.info.getJson()));
            ToastUtil.show(parent.listener.webView, jw.getString("info"),
                    Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
        } catch (JSONException e) {
            // Malformed response JSON only logs the stack trace, so no toast appears at all.
            e.printStackTrace();
        }
    }
}
