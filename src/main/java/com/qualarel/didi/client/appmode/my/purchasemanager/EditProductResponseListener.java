/*
 * Turns the server reply to a product edit into Callback calls. Status "1" delivers the "data"
 * string through onResult, and any other status delivers the "info" message through onError. A
 * null callback is skipped. Malformed JSON only prints a stack trace, so neither method is called.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class EditProductResponseListener implements ResponseListener {

    private ProductService service;
    private Callback callback;

    public EditProductResponseListener(ProductService service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            if (wrapper.getString("status").equals("1")) {
                if (callback != null) {
                    callback.onResult(wrapper.getString("data"));
                }
            } else {
                if (callback != null) {
                    callback.onError(wrapper.getString("info"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
