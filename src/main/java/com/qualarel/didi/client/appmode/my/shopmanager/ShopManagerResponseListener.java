/*
 * Handles the shop data response for ShopManagerActivity. It parses the JSON body; on OK it stores
 * the parsed data object as activity.shopBean and posts ShopManagerSuccessRunnable to the UI
 * thread, and any other status posts ShopManagerErrorRunnable.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my._beans.ShopManagerBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ShopManagerResponseListener implements ResponseListener {

    final ShopManagerActivity activity;

    ShopManagerResponseListener(ShopManagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JSONObject json = new JSONObject(response.getJson());
            JsonWrapper wrapper = new JsonWrapper(json);
            switch (response.getStatus()) {
                case OK:
                    JsonWrapper dataWrapper = new JsonWrapper(wrapper.getObject("data"));
                    // shopBean is assigned before the runnable is queued, so bindShopData on the
                    // UI thread sees the new value.
                    activity.shopBean = ShopManagerBean.parse(dataWrapper);
                    activity.runOnUiThread(new ShopManagerSuccessRunnable(this));
                    break;
                default:
                    activity.runOnUiThread(new ShopManagerErrorRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
