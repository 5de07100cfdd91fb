/*
 * Builds an OrderInfoBean from the product-detail reply and hands it to the callback. On status
 * "1" the "data" object's fields are copied into the bean. Each "images" string becomes an
 * ImageItem, and each "types" object becomes a KeyValue of its key and "name". Other statuses send
 * "info" to onError, and a null callback is skipped throughout.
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

class ProductInfoResponseListener implements ResponseListener {

    private ProductService service;
    private Callback callback;

    public ProductInfoResponseListener(ProductService service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            if (wrapper.getString("status").equals("1")) {
                OrderInfoBean bean = new OrderInfoBean();
                JsonWrapper data = new JsonWrapper(wrapper.getObject("data"));
                bean.setId(data.getString(""));
                bean.setTitle(data.getString("name"));
                bean.setDesc(data.getString("detail"));
                // Field pairing to keep in mind when reading the bean: setPic receives
                // "market_price", setPrice "sell_price", setStatus "type" and setCount
                // "store_nums".
                bean.setPic(data.getString("market_price"));
                bean.setPrice(data.getString("sell_price"));
                bean.setStatus(data.getString("type"));
                bean.setCount(data.getString("store_nums"));
                JSONArray array = data.getArray("images");
                List<OrderInfoBean.ImageItem> imageItems = new ArrayList<>();
                // Example: images ["a.jpg","b.jpg"] yields two ImageItems, each with path and url
                // equal to its string. An empty array yields an empty list, not null.
                for (int i = 0; i < array.length(); i++) {
                    String string = array.getString(i);
                    OrderInfoBean.ImageItem item = new OrderInfoBean.ImageItem();
                    item.setPath(string);
                    item.setUrl(string);
                    imageItems.add(item);
                }
                bean.setItems(imageItems);
                JSONArray types = data.getArray("types");
                List<OrderInfoBean.KeyValue> keyValues = new ArrayList<>();
                // Each entry must be a JSON object; otherwise getJSONObject throws JSONException,
                // which aborts the whole parse.
                for (int i = 0; i < types.length(); i++) {
                    JsonWrapper typeJson = new JsonWrapper(types.getJSONObject(i));
                    OrderInfoBean.KeyValue keyValue = new OrderInfoBean.KeyValue();
                    keyValue.key = typeJson.getString("");
                    keyValue.value = typeJson.getString("name");
                    keyValues.add(keyValue);
                }
                // The type pairs are stored through setPhotos, so readers find the product's types
                // there.
                bean.setPhotos(keyValues);
                if (callback != null) {
                    callback.onResult(bean);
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
