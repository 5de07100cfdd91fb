/*
 * Parses the product-type list reply into KeyValue pairs for the callback. On status "1" each
 * object in the "data" array yields one pair with its key and "name", and the list goes to
 * onResult. Otherwise the "info" message goes to onError. A null callback is skipped.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ProductTypesResponseListener implements ResponseListener {

    private ProductService service;
    private Callback callback;

    public ProductTypesResponseListener(ProductService service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            if (wrapper.getString("status").equals("1")) {
                List<OrderInfoBean.KeyValue> list = new ArrayList<>();
                JSONArray array = wrapper.getArray("data");
                // Example: data holding objects named X and Y gives a two-entry list in that
                // order. An empty array still delivers an empty list.
                for (int i = 0; i < array.length(); i++) {
                    JsonWrapper typeJson = new JsonWrapper(array.getJSONObject(i));
                    OrderInfoBean.KeyValue keyValue = new OrderInfoBean.KeyValue();
                    keyValue.key = typeJson.getString("");
                    keyValue.value = typeJson.getString("name");
                    list.add(keyValue);
                }
                if (callback != null) {
                    // The list arrives as a plain Object, so receivers must cast it back to a List
                    // of KeyValue.
                    callback.onResult(list);
                }
            } else {
                if (callback != null) {
                    callback.onError(wrapper.getString("info"));
                }
            }
        } catch (JSONException e) {
            // A JSONException from parsing or a non-object element stops the loop, and the
            // callback receives neither method.
            e.printStackTrace();
        }

    }
}
