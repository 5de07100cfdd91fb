/*
 * Interprets a merchant-info response by status: on OK it pulls the merchant's photo, business
 * name and mobile from the data object and passes them with the screen's merchantId to
 * IntentHelper.openChatWithBean; on TIMEOUT it posts NetworkTimeoutToastRunnable; on any other
 * status it posts MerchantInfoFailureToastRunnable, which re-reads the response's info message.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class MerchantInfoParseRunnable implements Runnable {

    final MerchantInfoListener listener;
    final ResponseListener.Response info;

    MerchantInfoParseRunnable(MerchantInfoListener listener, ResponseListener.Response info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        switch (info.getStatus()) {
            case OK:
                try {
                    JsonWrapper jw = new JsonWrapper(new JSONObject(info.getJson()));
                    JsonWrapper dataWrapper = new JsonWrapper(jw.getObject("data"));
                    String businessPhoto = dataWrapper.getString("photo");
                    String businessName = dataWrapper.getString("businessname");
                    String businessMobile = dataWrapper.getString("mobile");
                    IntentHelper.openChatWithBean(listener.webView, listener.webView.merchantId, businessPhoto, businessName, businessMobile);
                } catch (JSONException e) {
                    // A JSON error on an OK response only prints the trace; the user gets neither
                    // the call nor a toast.
                    e.printStackTrace();
                }

                break;
            case TIMEOUT:
                listener.webView.runOnUiThread(new NetworkTimeoutToastRunnable(this));
                break;
            // Any status other than OK and TIMEOUT lands here and is shown with the server's own
            // info text.
            default:
                listener.webView.runOnUiThread(new MerchantInfoFailureToastRunnable(this));
                break;
        }
    }
}
